/*
 * Builds and launches share intents: WhatsApp send links, SMS to several recipients, and a chooser
 * for a referral message. Both WhatsApp paths restrict an ACTION_VIEW intent to the com.whatsapp
 * package and resolve it against the package manager. They treat a non-empty resolved class name
 * as the app being present. Each launching method catches ActivityNotFoundException. It reports
 * failure through a false return or through the MessageView instead of throwing.
 */
package app.camera

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.domain.Logger2.LogLevel
import app.container.FirebaseTrackerImpl as LogUtils
import app.model2.PhoneNumber
import app.ui.contract.MessageView
import com.evtadex.sister.R
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

class SharingHelper(val context: Context) {

  fun buildWhatsappUrl(text:String, phones: List<PhoneNumber>?):String {
    val url = StringBuilder("https://api.whatsapp.com/send?")
    // The phone parameter is added only for exactly one number; null, empty or multi-number lists
    // give a text-only link, e.g. one phone yields send?phone=<msisdn>&text=<encoded>.
    if (phones?.size == 1) {
      url.append("phone=").append(phones[0].msisdn).append('&')
    }
    // URLEncoder applies form encoding, so spaces in the text become plus signs.
    url.append("text=").append(URLEncoder.encode(text, "UTF-8"))
    return url.toString()
  }

  fun isWhatsappInstalled(): Boolean{
    val whatsappIntent = Intent(Intent.ACTION_VIEW)
    val url = buildWhatsappUrl("test", null);
    whatsappIntent.setPackage("com.whatsapp")
    whatsappIntent.setData(Uri.parse(url))
    val info = whatsappIntent.resolveActivity(context.packageManager)
    return !info?.className.isNullOrEmpty()
  }

  fun shareBySms(activity: Activity, phones: List<PhoneNumber>, body:String): Boolean {

    // Devices whose manufacturer matches this check get a comma-space separator and all others a
    // semicolon-space one, e.g. two numbers join as "a, b" or "a; b".
    val android =  Build.MANUFACTURER.lowercase(Locale.ROOT).contains("samsung")
    var target = phones.joinToString(if (android) ", " else "; ") { it.msisdn }

    val smsIntent = Intent(
      Intent.ACTION_VIEW,
      Uri.fromParts("sms", target, null)
    )
    smsIntent.putExtra("sms_body", body)
    // Returns false rather than throwing when no app can handle the sms URI.
    return try {
      activity.startActivity(smsIntent);
      true;
    } catch (e: ActivityNotFoundException ) {
      LogUtils.tracker.logError(LogLevel.SHARING, "No sms app for ${target}", e, "SharingHelper")
      false;
    }
  }

  fun shareViaWhatsapp(activity: Activity, phones: List<PhoneNumber>, body:String): Boolean {

    val url = buildWhatsappUrl(body, phones)
    LogUtils.tracker.logDebug("SharingHelper", "Opening Whatsapp URL ${url}")

    try {
      val whatsappIntent = Intent(Intent.ACTION_VIEW)
      whatsappIntent.setPackage("com.whatsapp")
      whatsappIntent.setData(Uri.parse(url))
      val info = whatsappIntent.resolveActivity(activity.packageManager)
      // Resolution is checked before launching, so a missing app logs a warning and returns false
      // without calling startActivity.
      if (!info?.className.isNullOrEmpty()) {
        activity.startActivity(whatsappIntent)
        return true
      } else {
        LogUtils.tracker.logWarning(LogLevel.SHARING,"Whatsapp not found", "SharingHelper")
      }
    } catch (ex: ActivityNotFoundException) {
      LogUtils.tracker.logError(LogLevel.SHARING,"Error opening whatsapp", ex, "SharingHelper")
    }
    return false
  }

  fun createShareIntent(referralUrl: URL): Intent {
    val url = referralUrl.toString()
    val message = context.getString(R.string.share_code_message_body_url, url)
    val sendIntent = Intent()
    sendIntent.action = Intent.ACTION_SEND
    sendIntent.putExtra(Intent.EXTRA_TEXT, message)
    sendIntent.type = "text/plain"
    return Intent.createChooser(sendIntent, null)
  }

  fun shareReferral(activity: Activity, view: MessageView, referralUrl: URL, onShown: (() -> Unit)?) {
    try {
      activity.startActivity(createShareIntent(referralUrl))
      // onShown runs only after startActivity returns without throwing.
      onShown?.invoke()
    } catch (e: ActivityNotFoundException) {
      view.showException(e)
    }
  }
}
