// Stand-in for firebase-auth's PhoneAuthCredential (library not served).
package com.google.firebase.auth

/**
 * A verification id with the SMS code the user typed for it.
 */
class PhoneAuthCredential internal constructor(
    internal val verificationId: String,
    internal val smsCode: String
) : AuthCredential()
