/*
 * Shows two navigation buttons whose taps go to the activity's navigator through the presenter:
 * the licences button calls cancel and the privacy button calls confirm.
 */
package app.ui.fragment

import android.view.View
import com.evtadex.sister.R
import com.evtadex.sister.component.BigNavigationButton
import app.ui.screen.TermsAndConditionsNavigator
import com.evtadex.sister.presenter.BasePresenter
import com.evtadex.sister.presenter.TermsAndConditionsPresenter
import app.container.DependencyContainer
import app.ui.contract.ReadyView

class TermsAndConditionsView : BasePresenterFragment<BasePresenter<*, *>>(), ReadyView {
    private lateinit var mBnbLicences: BigNavigationButton
    private lateinit var mBnbPrivacy: BigNavigationButton

    override val layoutResId = R.layout.view_terms_and_conditions
    override fun initViews(view: View) {
        // The non-null assertions throw if the layout lacks either id.
        mBnbLicences = view.findViewById<BigNavigationButton>(R.id.bnbLicences)!!
        mBnbPrivacy = view.findViewById<BigNavigationButton>(R.id.bnbPrivacy)!!
    }

    override fun createPresenter(): BasePresenter<*, *> = TermsAndConditionsPresenter(
        view = this,
        navigator = DependencyContainer.instance.run {
            // The container's activity must implement TermsAndConditionsNavigator, or this cast
            // throws.
            activity as TermsAndConditionsNavigator
        }
    )

    /**
     * The presenter is cast back to TermsAndConditionsPresenter because the fragment's type
     * parameter is only BasePresenter.
     */
    override fun loadData() {
        mBnbLicences.setOnClickListener {
            (presenter as TermsAndConditionsPresenter).navigator.cancel()
        }
        mBnbPrivacy.setOnClickListener {
            (presenter as TermsAndConditionsPresenter).navigator.confirm()
        }
    }

    override val title: String
        get() = "TermsAndConditionsView"
}
