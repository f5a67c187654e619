/*
 * Derives a PBKDF2-HMAC-SHA1 hash of a password with a per-device salt kept in preferences and
 * returns it Base64-encoded. The first call generates 128 random bytes and stores them as the
 * salt, and later calls decode and reuse them, so one password gives the same string on one
 * device.
 */
package app.camera

import android.util.Base64
import app.image.bitmap.ResourceHelper
import com.evtadex.sister.R
import app.storage.LocalDataStore as Preferences
import e.a.c.util.StringProvider
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class PasswordHasher(private val prefs : Preferences) : StringProvider {
    override fun hashPassword(password: String) : String {
        val crypt: ByteArray
        val s = prefs.deviceSalt

        if (s == null) {
            crypt = ByteArray(128)
            SecureRandom().nextBytes(crypt)
            prefs.setDeviceSalt(Base64.encodeToString(crypt, Base64.NO_WRAP))
        } else {
            crypt = Base64.decode(s, Base64.NO_WRAP)
        }

        // 1000 iterations and a 256-bit key give 32 bytes, which NO_WRAP Base64 turns into a
        // 44-character string.
        val spec = PBEKeySpec(password.toCharArray(), crypt, 1000, 256)

        val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec)
        val encoded = key.encoded
        return Base64.encodeToString(encoded, Base64.NO_WRAP)
    }

    /**
     * Read from a string resource on each access.
     */
    override val badPasswordMessage: String
        get() = ResourceHelper.getString2(R.string.error_local_bad_password)
}
