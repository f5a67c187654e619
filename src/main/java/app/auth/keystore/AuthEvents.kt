/*
 * Holds the event names reported through the login host, and the alias of the key store entry that
 * holds the password key pair.
 */
package app.auth.keystore

object AuthEvents {
    const val authEvent = "DEV_FIREBASE_AUTH"
    const val recoveredEvent = "DEV_FIREBASE_RECOVERED"

    const val lostUidEvent = "DEV_FIREBASE_LOST_UID"
    const val lostNoPassEvent = "DEV_FIREBASE_LOST_NO_PASS"
    const val lostBadPassEvent = "DEV_FIREBASE_LOST_BAD_PASS"
    const val lostReauthEvent = "DEV_FIREBASE_LOST_REAUTH"

    const val keyAlias = "EvtaDexAlias"
}
