/*
 * Drives a paged walkthrough whose pages come from the presenter via showItems. initViews must run
 * before loadData, because loadData uses the lateinit views it assigns. Selecting a page toggles
 * the buttons through the view's own methods. showEmptyState shows the last-action button,
 * hideLoading shows continue, showLoading hides back, and onRefresh restores back. Selecting the
 * last page also requests camera and audio permissions. The continue and back buttons share one
 * index-keyed listener class.
 */
package app.ui.fragment

import android.Manifest
import android.view.View
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.evtadex.sister.R
import com.evtadex.sister.component.PageIndicator
import com.evtadex.sister.component.ToolbarPrimaryButton
import com.evtadex.sister.presenter.BasePresenter
import com.evtadex.sister.presenter.WalkthroughPresenter
import app.ui.contract.MainView
import app.ui.mapwalkthrough.WalkthroughPagerAdapter
import app.ui.screen.WalkthroughNavigator
import app.domain.Logger2
import app.util.setOnClickDebounceListener

internal class WalkthroughView : BasePresenterFragment<BasePresenter<*, *>>(), MainView {

    /**
     * These are assigned in initViews; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewPager: ViewPager
    lateinit var pageIndicator: PageIndicator
    lateinit var continueButton: Button
    lateinit var lastActionButton: Button
    lateinit var backButton: ToolbarPrimaryButton


    override fun showItems(pageAdapter: WalkthroughPagerAdapter) {
        viewPager.adapter = pageAdapter
    }
    override fun showEmptyState() {
        continueButton.visibility = View.INVISIBLE
        lastActionButton.visibility = View.VISIBLE
    }
    override fun getPosition() = viewPager.currentItem
    override fun setPosition(position: Int) {
        // Scrolls smoothly. When the page changes, the page-change listener added in loadData
        // updates the buttons.
        viewPager.setCurrentItem(position, true)
    }
    override fun showFilter(buttonText: String) {
        lastActionButton.text = buttonText
    }
    override fun initViews(view: View) {
        // `!!` throws if the inflated layout lacks the id.
        continueButton = view.findViewById<Button>(R.id.btnContinue)!!
        lastActionButton = view.findViewById<Button>(R.id.btnLastAction)!!
        viewPager = view.findViewById<ViewPager>(R.id.vpWalkTextContainer)!!
        pageIndicator = view.findViewById<PageIndicator>(R.id.tlPageIndicator)!!
        backButton = view.findViewById<ToolbarPrimaryButton>(R.id.tpmBack)!!
        // This must follow the viewPager assignment, since the indicator is bound to that pager.
        pageIndicator.setupWithViewPager(viewPager)
    }
    override fun showLoading() {
        backButton.visibility = View.GONE
        backButton.isEnabled = false
    }

    override val layoutResId: Int = R.layout.view_walkthrough
    override val title = "WalkthrougView"

    override fun createPresenter(): BasePresenter<*, *> {
        // The hosting activity must implement WalkthroughNavigator, or the cast throws.
        return WalkthroughPresenter(this, activity as WalkthroughNavigator)
    }
    override fun loadData() {
        continueButton.setOnClickListener(WalkthroughClickListener(0, this))
        // The click is debounced. The first opening logs an info event and completes the
        // walkthrough, while later openings just close it.
        lastActionButton.setOnClickDebounceListener {
            val walkthroughPresenter = presenter as WalkthroughPresenter
            if(walkthroughPresenter.walkOpenedForFirstTime){
                    walkthroughPresenter.logger.logEvent(Logger2.LogLevel.I)
                    walkthroughPresenter.navigator.completeWalkthrough()

            }else{
                walkthroughPresenter.navigator.closeWalkthrough()
            }
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                val walkthroughPresenter = presenter as WalkthroughPresenter
                // With 4 pages, position 3 shows the last-action button and requests permissions,
                // and positions 0 to 2 show continue. The request is repeated each time the last
                // page is selected again.
                if (position == walkthroughPresenter.mPageAdapter.count - 1) {
                    walkthroughPresenter.view.showEmptyState()
                    walkthroughPresenter.navigator.requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                } else {
                    walkthroughPresenter.view.hideLoading()
                }
                // Only the first page shows and enables the back button. With a single page,
                // position 0 is both first and last, so both branches apply.
                if (position == 0) {
                    walkthroughPresenter.view.onRefresh()
                } else {
                    walkthroughPresenter.view.showLoading()
                }
            }
        })

        // Index 1 leads to the activity's back handling.
        backButton.setOnClickListener((WalkthroughClickListener(1, this)))

    }
    override fun hideLoading() {
        continueButton.visibility = View.VISIBLE
        lastActionButton.visibility = View.INVISIBLE
    }
    override fun onRefresh() {
        backButton.visibility = View.VISIBLE
        backButton.isEnabled = true
    }

    /**
     * Index 0 advances one page and index 1 goes back. Owner must be a WalkthroughView, and other
     * indices do nothing.
     */
    internal class WalkthroughClickListener(private val index: Int, private val owner: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    val fragment = owner as WalkthroughView
                    val walkthroughPresenter = fragment.presenter as WalkthroughPresenter
                    val nextPosition = walkthroughPresenter.view.getPosition() + 1
                    // On the last page nothing happens. For example, with count 4 and current 3,
                    // the next value 4 is not below 4.
                    if (nextPosition < walkthroughPresenter.mPageAdapter.count) {
                        walkthroughPresenter.view.setPosition(nextPosition)
                    }
                }
                1 -> {
                    val fragment = owner as WalkthroughView
                    val hostActivity = fragment.activity
                    // The activity is null once the fragment is detached, and the click is then
                    // ignored.
                    if (hostActivity != null) {
                        hostActivity.onBackPressed()
                    }
                }
            }
        }
    }
}
