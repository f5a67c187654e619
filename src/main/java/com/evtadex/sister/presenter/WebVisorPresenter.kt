/*
 * Presenter for a web viewer screen. It always reports the default nav bar state and shows the url
 * from its arguments as the view's title.
 */
package com.evtadex.sister.presenter

import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.screen.BaseScreen
import app.ui.contract.TitleView

class WebVisorPresenter(view: TitleView, navigator: BaseScreen) : BasePresenter<TitleView, BaseScreen>(view, navigator), NavBarStateProvider {

    private val webVisorConfig: NavBarState = NavBarState.DEFAULT

    override fun getNavBarState(): NavBarState {
        return webVisorConfig
    }

    public override fun loadData() {
        val bundle = bundle
        // The !! throws if the screen was opened without arguments. A bundle that lacks a url just
        // leaves the title unset.
        val url = bundle!!.getString("url")
        if (url != null) {
            useCaseQueue.queueTask { view.setTitle(url) }
        }
    }

}
