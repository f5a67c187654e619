/*
 * Fragment that hosts a SisterBrowser inside the base presenter fragment. newInstance stores a url
 * and a dark-mode flag as arguments. initViews reads only the flag, which switches the toolbar and
 * root background to dark styling. setTitle loads its argument into the browser. onDestroyView
 * tears the WebView down, so each recreated view gets its browser again from initViews.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.ui.contract.TitleView
import app.ui.screen.BaseScreen
import com.evtadex.sister.R
import com.evtadex.sister.component.SisterBrowser
import com.evtadex.sister.component.ToolbarDefault
import com.evtadex.sister.presenter.WebVisorPresenter

class WebVisorFragment: BasePresenterFragment<WebVisorPresenter>(), TitleView {

    companion object {
        /**
         * The keys "url" and "use_dark_mode" must match the ones read back from arguments.
         */
        fun newInstance(url: String, useDarkMode: Boolean): WebVisorFragment {
            val fragment = WebVisorFragment()
            val b = Bundle()
            b.putString("url", url)
            b.putBoolean("use_dark_mode", useDarkMode)
            fragment.arguments = b
            return fragment
        }
    }
    /**
     * Nullable because onDestroyView clears it and initViews assigns it again for each new view.
     */
    var browser: SisterBrowser? = null
    private val layoutId = R.layout.view_web_visor

    override val layoutResId: Int
        get() = layoutId

    /**
     * A fixed title, used by the base class for the loading tag and screen tracking.
     */
    override val title: String
        get() = "WebVisorView"

    override fun setTitle(url: String) {
        // Treats the string as a URL; nothing happens while browser is null.
        browser?.urlLoader?.loadUrl(url)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        browser?.let {
            it.webView?.let { webView ->
                (webView.parent as? ViewGroup)?.removeView(webView)
                webView.removeAllViews()
                webView.destroy()
                it.webView = null
            }
        }
        browser = null
    }

    override fun initViews(view: View) {
        browser = view.findViewById(R.id.sisterBrowser)

        arguments?.let { bundle->
            if(bundle.getBoolean("use_dark_mode")) {
                // With dark mode on, the layout must contain toolbar and llRoot, or the !! throws.
                val toolbar = view.findViewById<ToolbarDefault>(R.id.toolbar)!!
                toolbar.setDarkModeState(true)
                val llRoot = view.findViewById<View>(R.id.llRoot)!!

                llRoot.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.my_profile_background))
            }
        }
    }

    override fun createPresenter(): WebVisorPresenter {
        // Called from onCreate; the cast throws if the host activity is not a BaseScreen.
        return WebVisorPresenter(this, activity as BaseScreen)
    }

    /**
     * Empty, so nothing reloads on start.
     */
    override fun loadData() {}
}
