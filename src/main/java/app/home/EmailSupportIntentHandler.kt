/*
 * Opens an email app to write to support when phone verification has problems. The subject comes
 * from a resource, and the body is a formatted resource that includes the full phone number being
 * verified. If no app can handle the intent, the failure is logged and a toast tells the user.
 */
package app.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.domain.Logger2
import app.appLogger
import app.image.bitmap.ResourceHelper
import app.ui.dialog.PhoneVerificationProblemsDialog
import com.evtadex.sister.R

internal class EmailSupportIntentHandler(private val presenter: PhoneVerificationPresenter) :
    (PhoneVerificationProblemsDialog) -> Unit {
    override fun invoke(it: PhoneVerificationProblemsDialog) {
        val hostActivity = presenter.hostActivity
        val countryCode = presenter.input.country.code
        val phoneNumber = presenter.input.phoneNumber
        // The number is a plain concatenation with no separator. For example, code "49" and number
        // "1511234567" give "491511234567".
        val phoneNumberFull = countryCode + phoneNumber

        // compose a support e-mail that carries the number being verified
        val intent = Intent(Intent.ACTION_SENDTO)
        // With ACTION_SENDTO, a bare "mailto:" URI restricts matching apps to email clients. The
        // recipient is carried in EXTRA_EMAIL instead of the URI.
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("hello@support.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT,
            ResourceHelper.getString(R.string.phone_verify_problem_email_title))
        intent.putExtra(Intent.EXTRA_TEXT,
            ResourceHelper.getFormattedString(R.string.phone_verify_problem_email_body, phoneNumberFull))
        try {
            hostActivity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            appLogger().log(Logger2.LogLevel.ERROR, "There are no email clients installed.", e, "SharingHelper")
            val message = ResourceHelper.getString(R.string.error_share_email)
            Toast.makeText(hostActivity, message, Toast.LENGTH_LONG).show()
        }
    }
}
