package app.ui.fragment

import android.view.View
import com.evtadex.sister.R
import com.evtadex.sister.component.BigNavigationButton
import com.evtadex.sister.navigator.contract.TermsAndConditionsNavigator
import com.evtadex.sister.presenter.BasePresenter
import com.evtadex.sister.presenter.TermsAndConditionsPresenter
import app.container.DependencyContainer
import app.ui.contract.ReadyView

class TermsAndConditionsView : BasePresenterFragment(), ReadyView {
    private lateinit var mBnbLicences: BigNavigationButton
    private lateinit var mBnbPrivacy: BigNavigationButton

    override val layoutId = R.layout.view_terms_and_conditions
    override fun initViews(view: View) {
        mBnbLicences = view.findViewById(R.id.bnbLicences)
        mBnbPrivacy = view.findViewById(R.id.bnbPrivacy)
    }

    /**
     * Throws ClassCastException if the container's current activity does not implement
     * TermsAndConditionsNavigator.
     */
    override fun createPresenter(): BasePresenter = TermsAndConditionsPresenter(
        view = this,
        navigator = DependencyContainer.instance.run {
            activity as TermsAndConditionsNavigator
        }
    )

    /**
     * Relies on initViews having run; the lateinit buttons throw if this runs before them.
     */
    override fun loadData() {
        mBnbLicences.setOnClickListener {
            presenter<TermsAndConditionsPresenter>().navigator.cancel()
        }
        mBnbPrivacy.setOnClickListener {
            presenter<TermsAndConditionsPresenter>().navigator.confirm()
        }
    }

    override val title: String
        get() = "TermsAndConditionsView"
}
