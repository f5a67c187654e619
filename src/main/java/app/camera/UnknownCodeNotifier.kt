package app.camera

/**
 * Tells the verifier's error callback that the code could not be checked.
 */
class UnknownCodeNotifier(private val verifier: PhoneVerifier) : () -> Unit {
    override fun invoke() {
        verifier.errorCallback?.invoke(PhoneVerifier.CodeError.UNKNOWN)
    }
}
