/*
 * Opens the Android key store once per instance, and joins an alias's private key with its
 * certificate's public key into a pair, returning null when either one is missing.
 */
package app.auth.keystore

import android.content.Context
import java.security.KeyPair
import java.security.KeyStore
import java.security.PrivateKey

class KeyStoreWrapper(val context: Context) {
    val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore").apply {
        load(null)
    }

    fun getKeyPair(alias: String): KeyPair? {
        val privateKey = keyStore.getKey(alias, null) as PrivateKey?
        val publicKey = keyStore.getCertificate(alias)?.publicKey
        return if (privateKey != null && publicKey != null) {
            KeyPair(publicKey, privateKey)
        } else {
            null
        }
    }
}
