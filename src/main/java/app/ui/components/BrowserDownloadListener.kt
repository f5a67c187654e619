package app.ui.components

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener
import com.evtadex.sister.component.SisterBrowser

/**
 * A download link in the in-app browser: the file is handed to the app that views its URL, and the
 * page's progress bar is put away.
 */
class BrowserDownloadListener internal constructor(private val browser: SisterBrowser, private val context: Context) :
    DownloadListener {

    override fun onDownloadStart(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        browser.mPbBrowser.visibility = android.view.View.GONE
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            browser.urlLoader.loadUrl(null)
        }
    }
}
