/*
 * A password-change screen with an old-password input, a new-password input, a save button and a
 * scroll view. The view feeds the inputs to a ChangeMyPasswordPresenter through its SessionView
 * properties. createPresenter builds that presenter around an EncryptKeysUseCase. Input listeners
 * call submit on every change. The save click checks the form, then runs and executes the use case
 * with the old and new codes. Every handler casts presenter to ChangeMyPasswordPresenter, so
 * createPresenter must keep returning that type.
 */
package app.ui.fragment

import android.view.View
import android.widget.Button
import android.widget.ScrollView
import app.container.DependencyContainer
import app.domain.Logger2 as Tracker
import app.home.ChangeMyPasswordResultHandler
import app.ui.contract.SessionView
import app.ui.screen.ChangeMyPasswordNavigator
import app.usecase.EncryptKeysUseCase
import app.usecase.GetRemoteItemTask
import app.util.scrollToTop
import com.evtadex.sister.R
import com.evtadex.sister.component.PasswordCustomInput
import com.evtadex.sister.presenter.BasePresenter
import com.evtadex.sister.presenter.ChangeMyPasswordPresenter

class ChangeMyPasswordView : BasePresenterFragment<BasePresenter<*, *>>(), SessionView {
    override val layoutResId = R.layout.view_change_my_password
    override val title = "ChangeMyPasswordView"

    lateinit var mPciOldPassword: PasswordCustomInput
    lateinit var mPciNewPassword: PasswordCustomInput
    lateinit var mBtnSave: Button
    private lateinit var mSvContent: ScrollView

    /**
     * The new-password field supplies code and isEnabled, and the old-password field supplies url
     * and isOffline. The save handler reads url as the old code and code as the new one.
     */
    override val code get() = mPciNewPassword.passwordCode
    override val url get() = mPciOldPassword.passwordCode
    override val isOffline get() = mPciOldPassword.isComplete()
    override val isEnabled get() = mPciNewPassword.isComplete()

    override fun onResume() {
        super.onResume()
        (presenter as ChangeMyPasswordPresenter).submit()
    }

    override fun setRefreshing(value: Boolean) {
        mBtnSave.visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

    override fun initViews(view: View) {
        // The !! fails at once if the layout lacks one of these ids, instead of failing later in a
        // listener.
        mPciOldPassword = view.findViewById<PasswordCustomInput>(R.id.pciOldPassword)!!
        mPciNewPassword = view.findViewById<PasswordCustomInput>(R.id.pciNewPassword)!!
        mBtnSave = view.findViewById<Button>(R.id.btnSave)!!
        mSvContent = view.findViewById<ScrollView>(R.id.svContent)!!
    }

    override fun refresh() {
        // The two fields are emptied differently: the new one through clearPassword and the old
        // one through reset.
        mPciNewPassword.clearPassword()
        mPciOldPassword.reset()
    }

    override fun createPresenter(): BasePresenter<*, *> {
        val di = DependencyContainer
        // The host activity must implement ChangeMyPasswordNavigator, or this cast throws.
        val navigator = activity as ChangeMyPasswordNavigator
        val repository = di.accountApi
        val adapter = di.repositoryAdapter
        val r = EncryptKeysUseCase(repository, adapter)
        // The use case gets di.mainThread through onResponse and di.scheduler through onRequest
        // before the presenter receives it.
        r.onResponse(di.mainThread)
        r.onRequest(di.scheduler)
        return ChangeMyPasswordPresenter(this, navigator, r)
    }

    override fun loadData() {
        mBtnSave.setOnClickListener {
            val passwordPresenter = presenter as ChangeMyPasswordPresenter
            // Loading is hidden first, so an invalid form ends with loading hidden and only the
            // generic error shown.
            passwordPresenter.navigator.hideLoading()
            if (passwordPresenter.isFormValid()) {
                passwordPresenter.navigator.showLoading()
                val changeMyPassword = passwordPresenter.changeMyPassword
                passwordPresenter.runUseCase(changeMyPassword)
                // The codes are read back through the presenter's view, which is this fragment:
                // url is the old password and code the new one.
                val oldCode = passwordPresenter.view.url
                val newCode = passwordPresenter.view.code
                val resultHandler = ChangeMyPasswordResultHandler(passwordPresenter)
                changeMyPassword.tracker.log(Tracker.Event.CHANGE_PASSWORD)
                val task = GetRemoteItemTask(changeMyPassword, oldCode, newCode)
                changeMyPassword.execute(resultHandler, task)
            } else passwordPresenter.view.showErrorRes(R.string.error_generic)
        }
        mPciOldPassword.setOnValueChangeListener { filled, _ ->
            (presenter as ChangeMyPasswordPresenter).submit()
            // When the old password is complete, the new-password field is reset, so any new
            // password typed earlier must be entered again.
            if (filled) {
                mSvContent.scrollToTop()
                mPciNewPassword.reset()
            }
        }
        mPciNewPassword.setOnValueChangeListener { _, _ ->
            mSvContent.scrollToTop()
            (presenter as ChangeMyPasswordPresenter).submit()
        }
        mPciNewPassword.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) mSvContent.scrollToTop(1000L)
        }
        // Tapping an input clears it and hides loading through the navigator.
        mPciOldPassword.setOnClickListener {
            val passwordPresenter = presenter as ChangeMyPasswordPresenter
            mPciOldPassword.reset()
            passwordPresenter.navigator.hideLoading()
        }
        mPciNewPassword.setOnClickListener {
            val passwordPresenter = presenter as ChangeMyPasswordPresenter
            mPciNewPassword.reset()
            passwordPresenter.navigator.hideLoading()
        }
    }
}
