package com.evtadex.sister.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.evtadex.sister.R
import app.container.FirebaseTrackerImpl
import app.ui.components.BrowserChromeClient
import app.ui.components.BrowserDownloadListener
import app.domain.Logger2

/**
 * JavaScript is enabled in the page.
 */
class SisterBrowser(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    internal val urlLoader = UrlLoader()
    lateinit var mPbBrowser: ProgressBar
    var webView: LollipopFixedWebView? = null

    init {
        val root = inflate(context, R.layout.sister_browser, this)
        mPbBrowser = root.findViewById<ProgressBar>(R.id.pbBrowser)!!
        webView = root.findViewById<LollipopFixedWebView>(R.id.wvBrowser)!!.apply {
            webViewClient = BrowserWebViewClient()
            val webSettings = settings
            webSettings.javaScriptEnabled = true
            webChromeClient = BrowserChromeClient(this@SisterBrowser, context)
            setDownloadListener(BrowserDownloadListener(this@SisterBrowser, context))
        }
    }

    inner class UrlLoader {
        /**
         * A null url stops the current page load. Otherwise the progress bar is reset to 0 and
         * shown before each load.
         */
        fun loadUrl(url: String?) {
            if (url != null) {
                mPbBrowser.visibility = View.VISIBLE
                mPbBrowser.progress = 0
                webView?.loadUrl(url)
            } else {
                webView?.stopLoading()
            }
        }
    }

    inner class BrowserWebViewClient : WebViewClient() {
        /**
         * Always returns true, so the WebView never navigates by itself. Other links are reloaded
         * through loadUrl, and mailto links are logged and dropped.
         */
        private fun handleUrl(url: String): Boolean {
            if (url.startsWith("mailto:")) {
                FirebaseTrackerImpl.getTracker().warn(category = Logger2.Category.infoLevel,
                        context = "Nothing to handle email $url",
                        tag = "SisterBrowser")
            } else {
                urlLoader.loadUrl(url)
            }
            return true
        }

        /**
         * Older overload. Both overloads route through handleUrl so links behave the same on every
         * API level.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return handleUrl(url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            return handleUrl(url)
        }
    }
}
