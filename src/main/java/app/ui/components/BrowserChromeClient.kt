/*
 * Mirrors a web view's loading progress onto the browser's progress bar and hides that bar when
 * loading completes.
 */
package app.ui.components

import android.content.Context
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.evtadex.sister.component.SisterBrowser

class BrowserChromeClient internal constructor(private val browser: SisterBrowser, context: Context) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, progress: Int) {
        super.onProgressChanged(view, progress)

        browser.mPbBrowser.progress = progress
        // Only exactly 100 hides the bar, and nothing here ever makes it visible again.
        if (progress == 100) {
            browser.mPbBrowser.visibility = View.GONE
        }
    }
}
