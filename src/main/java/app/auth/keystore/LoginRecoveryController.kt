/*
 * Runs a small state machine that reacts to auth failures, lost auth and successes reported for a
 * Session, and recovers a lost login from a stored password. storePassword encrypts a password
 * with an RSA key kept in the Android key store and hands the Base64 blob to the host.
 * decryptStoredPassword reads the blob back, decrypts it and passes the clear text to retryLogin.
 * Repeated failures move a session from Waiting through AccumulatingWriteErrors to
 * LoadLocalFirebasePassword. Failures counted in WaitingWriteSuccess can end in ForcedLogout,
 * where reset deletes the key and the blob and clears the host session.
 */
package app.auth.keystore

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.util.Calendar
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal

class LoginRecoveryController(context: Context, val listener: LoginHost) {
    /**
     * Callbacks the controller needs from its owner: clearing the session, event and log output, a
     * login retry with the decrypted password, and storage of the encrypted blob.
     */
    interface LoginHost {
        fun clearSession()
        fun reportEvent(event: String)
        fun log(message: String)

        fun retryLogin(newPassword: String)

        /**
         * Receives null when the password is cleared or when encryption failed.
         */
        fun saveEncryptedBlob(encryptedBlob: String?)
        fun loadEncryptedBlob(): String?

    }


    class Session : SessionBase() {
        var state: AuthState = AuthState.Waiting
        /**
         * Counts failures in AccumulatingWriteErrors and WaitingWriteSuccess; it is set to 1 on
         * the first failure from Waiting and to 0 on a handled success.
         */
        var writeErrorCount = 0
    }

    enum class AuthState {
        // Initial state, also restored on reset
        Waiting,
        // This state happens when a database write failed,
        // waiting for us to decide that we lost auth from it
        AccumulatingWriteErrors,
        // The stored password is being loaded and decrypted
        LoadLocalFirebasePassword,
        // The decrypted password was handed back for a login retry
        WaitingAuthSuccess,
        // Recovery failed, the session is reset and logged out
        ForcedLogout,
        // Counting write errors after a login, a success here reports recovery
        WaitingWriteSuccess
    }

    private val keyStore = KeyStoreWrapper(context)
    val cipherUtil = CipherUtil()
    /**
     * Default instance; the handlers below act on whichever Session is passed to them.
     */
    val session = Session()

    /**
     * Escalation waits for the failure that arrives with the count already at 20. For example,
     * from Waiting, failures 1 to 20 only count (1, 2 … 20), and the 21st triggers password
     * loading.
     */
    fun onAuthFailure(session: Session) {
        listener.log("Processing auth failure…")

        when (session.state) {
            AuthState.Waiting -> {
                session.state = AuthState.AccumulatingWriteErrors
                session.writeErrorCount = 1
                listener.log("Changed to accumulating write errors")
            }
            AuthState.AccumulatingWriteErrors -> {
                if(session.writeErrorCount < 20){
                    session.writeErrorCount++

                    listener.log("Accumulated ${session.writeErrorCount} write errors")
                }
                else{
                    listener.log("Too many errors, changing to auth loading state")
                    // Reported before decrypting, so it comes before any lost-password event that
                    // decryption reports.
                    listener.reportEvent(AuthEvents.authEvent)

                    session.state = AuthState.LoadLocalFirebasePassword
                    // Runs synchronously and ends either in WaitingAuthSuccess with a retryLogin
                    // call, or in a reset back to Waiting.
                    decryptStoredPassword(session)
                }
            }
            // Uses the same threshold as above, but escalation reports a lost reauth and forces a
            // logout instead of loading the password.
            AuthState.WaitingWriteSuccess -> {
                if(session.writeErrorCount < 20){
                    session.writeErrorCount++

                    listener.log("Accumulated ${session.writeErrorCount} write errors")
                }
                else{
                    listener.log("Too many errors, forcing log out")

                    listener.reportEvent(AuthEvents.lostReauthEvent)
                    // reset overwrites ForcedLogout with Waiting right away, so callers see
                    // Waiting once this returns.
                    session.state = AuthState.ForcedLogout
                    reset(session)
                }
            }


            else -> {
                // Covers LoadLocalFirebasePassword, WaitingAuthSuccess and ForcedLogout; failures
                // in these states leave the state and the counter unchanged.
                listener.log("Ignoring auth failure, loading")
            }
        }
    }

    /**
     * Skips failure counting and goes straight to password loading, but only from Waiting or
     * AccumulatingWriteErrors.
     */
    fun onAuthLost(session: Session) {
        listener.log("Processing auth lost…")

        when (session.state) {
            AuthState.Waiting, AuthState.AccumulatingWriteErrors -> {
                listener.log("Changing to auth loading state")

                session.state = AuthState.LoadLocalFirebasePassword
                decryptStoredPassword(session)
            }

            else -> {
                listener.log("Ignoring transition, waiting for states to sort themselves")
            }
        }

        // Reported on every call, including calls the state check ignores, and after any events
        // that decryption reports.
        listener.reportEvent(AuthEvents.lostUidEvent)
    }

    /**
     * A success while counting errors clears the counter; only WaitingWriteSuccess also reports a
     * recovery.
     */
    fun onAuthSuccess(session: Session) {
        listener.log("Processing auth success…")

        when (session.state) {
            AuthState.AccumulatingWriteErrors -> {
                listener.log("Changing to waiting after success")

                session.state = AuthState.Waiting
                session.writeErrorCount = 0
            }
            AuthState.WaitingWriteSuccess -> {
                listener.log("Changing to waiting after success post login")

                session.state = AuthState.Waiting
                session.writeErrorCount = 0

                listener.reportEvent(AuthEvents.recoveredEvent)
            }

            else -> {
                // Covers Waiting, LoadLocalFirebasePassword, WaitingAuthSuccess and ForcedLogout,
                // leaving the state and the counter as they are.
                listener.log("Ignoring auth event, probably late async")
            }
        }
    }

    /**
     * storePassword(null) deletes the key entry and saves a null blob before the host clears its
     * session, so no stored password outlives a reset.
     */
    fun reset(session: Session){
        session.state = AuthState.Waiting
        storePassword(null)

        listener.clearSession()
    }

    // Encrypts the password with the key store's RSA key and saves it, or deletes key and blob when there is none
    fun storePassword(password: String?) {
        // Null and empty are treated alike: no password means no key and a null blob.
        if(password == null || password.isEmpty()){
            keyStore.keyStore.deleteEntry(AuthEvents.keyAlias)
            listener.saveEncryptedBlob(null)
            return
        }

        // An existing key pair is reused, so one key encrypts every later password until reset
        // deletes it.
        var keyPair = keyStore.getKeyPair(AuthEvents.keyAlias)
        if(keyPair == null){
            val generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")

            // API 23 and later describe the key with KeyGenParameterSpec; older releases use
            // KeyPairGeneratorSpec, which needs a certificate subject, a serial number and a
            // validity window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val parameterSpec = KeyGenParameterSpec.Builder(
                    AuthEvents.keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setKeySize(4096)
                    .build()
                generator.initialize(parameterSpec)
            }
            else {
                // Older devices need a self-signed certificate valid for 20 years
                val cal = Calendar.getInstance()
                val calObverse = Calendar.getInstance()
                calObverse.add(Calendar.YEAR, 20)

                val parameterSpec = KeyPairGeneratorSpec.Builder(keyStore.context).apply {
                    setAlias(AuthEvents.keyAlias)
                    setSerialNumber(BigInteger.ONE)
                    setSubject(X500Principal("CN=${AuthEvents.keyAlias} CA Certificate"))
                    setStartDate(cal.getTime())
                    setEndDate(calObverse.getTime())
                    setKeySize(4096)
                }.build()

                generator.initialize(parameterSpec)
            }
            keyPair = generator.generateKeyPair()
        }

        // Kotlin encodes with UTF-8 here, matching the UTF-8 decoding in decryptStoredPassword.
        val passBytes = password.toByteArray()
        val key = keyPair.public

        val encryptedBytes = kotlin.run {
            try {
                val cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding")
                cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key)
                cipher.doFinal(passBytes)
            } catch (ex: Exception) {
                // Any cipher failure becomes null, which is saved as a null blob instead of being
                // thrown.
                null
            }
        }

        // NO_PADDING drops the trailing '=' characters, and decoding uses the same flags to read
        // the blob back.
        val encryptedBytesBase64 = if(encryptedBytes != null) Base64.encodeToString(encryptedBytes,
            Base64.NO_WRAP or Base64.NO_PADDING) else null
        listener.saveEncryptedBlob(encryptedBytesBase64)
    }

    /**
     * Three checks each end in ForcedLogout and a reset: no blob, no key pair, or a decryption
     * that yields nothing. Only a non-empty clear text moves to WaitingAuthSuccess and calls
     * retryLogin.
     */
    fun decryptStoredPassword(session: Session) {
        val encryptedPassword = listener.loadEncryptedBlob()
        val encryptedPasswordData = if(encryptedPassword != null) Base64.decode(encryptedPassword,
            Base64.NO_WRAP or Base64.NO_PADDING) else null

        if (encryptedPasswordData == null) {
            listener.log("Found no encrypted blob")
            listener.reportEvent(AuthEvents.lostNoPassEvent)

            // reset then replaces this with Waiting and also deletes the key and the blob.
            session.state = AuthState.ForcedLogout
            reset(session)
            return
        }

        val keyPair = keyStore.getKeyPair(AuthEvents.keyAlias)
        if (keyPair == null || keyPair.private == null) {
            listener.log("Found no assymetric private key")
            listener.reportEvent(AuthEvents.lostNoPassEvent)

            session.state = AuthState.ForcedLogout
            reset(session)
            return
        }

        val decryptedPasswordData : ByteArray? = kotlin.run {
            try {
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                cipher.init(Cipher.DECRYPT_MODE, keyPair.private)
                // A wrong key or corrupted data makes doFinal throw, so the result is null and
                // falls into the empty-password branch below.
                cipher.doFinal(encryptedPasswordData)
            } catch (e: Exception) {
                null
            }
        }

        val clearPassword = if (decryptedPasswordData != null) String(decryptedPasswordData, Charsets.UTF_8) else null

        if(clearPassword == null || clearPassword.isEmpty()){
            listener.log("Encrypted blob didn't decrypt anything useful")
            listener.reportEvent(AuthEvents.lostNoPassEvent)

            session.state = AuthState.ForcedLogout
            reset(session)
            return
        }

        // Set before retryLogin, so any auth failure reported while the retry runs is ignored
        // instead of counted.
        session.state = AuthState.WaitingAuthSuccess
        listener.log("Found and decrypted firebase blob, retrying login…")
        listener.retryLogin(clearPassword)
    }
}
