/*
 * Builds the walkthrough carousel. A fixed list of seven pages is created once per presenter, each
 * page holding a title, a description and an image resource. Each loadData call wraps that list in
 * a new adapter and hands it to the view. It also passes a button label chosen by whether the
 * walkthrough is opened for the first time.
 */
package com.evtadex.sister.presenter

import app.image.bitmap.ResourceHelper
import app.ui.screen.WalkthroughNavigator
import app.ui.mapwalkthrough.WalkthroughPagerAdapter
import app.ui.mapwalkthrough.WalkthroughPagerAdapter.Item as WalkthroughPage
import app.ui.contract.MainView
import com.evtadex.sister.R

class WalkthroughPresenter(view: MainView, navigator: WalkthroughNavigator) :
        BasePresenter<MainView, WalkthroughNavigator>(view, navigator) {
    /**
     * This field is set only in loadData; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPageAdapter: WalkthroughPagerAdapter
    private val pages: ArrayList<WalkthroughPage>
    internal var walkOpenedForFirstTime: Boolean

    init {
        // The list order is the order in which pages appear. The activate-without-open page sits
        // between pages four and five.
        pages = arrayListOf<WalkthroughPage>(
                WalkthroughPage(R.string.walkthrough_title_one, R.string.walkthrough_description_one, R.drawable.walkthrough_image_one),
                WalkthroughPage(R.string.walkthrough_title_two, R.string.walkthrough_description_two, R.drawable.walkthrough_image_two),
                WalkthroughPage(R.string.walkthrough_title_three, R.string.walkthrough_description_three, R.drawable.walkthrough_image_three),
                WalkthroughPage(R.string.walkthrough_title_four, R.string.walkthrough_description_four, R.drawable.walkthrough_image_four),
                WalkthroughPage(R.string.walkthrough_title_activate_without_open, R.string.walkthrough_description_activate_without_open, R.drawable.walkthrough_image_activate_without_open),
                WalkthroughPage(R.string.walkthrough_title_five, R.string.walkthrough_description_five, R.drawable.walkthrough_image_five),
                WalkthroughPage(R.string.walkthrough_title_six, R.string.walkthrough_description_six, R.drawable.walkthrough_image_six)
        )
        walkOpenedForFirstTime = true
    }

    override fun loadData() {
        val bundle = bundle
        // Bundle.getBoolean returns false for a missing key, so the default true applies only when
        // there is no bundle at all. With no bundle the button shows the create-account label; a
        // bundle without the key gives the end-tutorial label.
        walkOpenedForFirstTime = bundle?.getBoolean("walk_opened_for_the_first_time") ?: true
        mPageAdapter = WalkthroughPagerAdapter(pages)
        view.showItems(mPageAdapter)
        view.showFilter(if (walkOpenedForFirstTime) ResourceHelper.getString(R.string.common_create_account) else ResourceHelper.getString(R.string.walkthrough_button_end_tutorial))
    }
}
