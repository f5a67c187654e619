package base.app.android.component

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.DownloadListener

/**
 * Hands a download that a page of [browser] starts to the system, which opens its URL in the app that handles it.
 */
class BrowserDownloadListener(browser: View, private val context: Context) : DownloadListener {

    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
