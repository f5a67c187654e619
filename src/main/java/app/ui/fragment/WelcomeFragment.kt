/*
 * Runs a welcome screen with login and register buttons, a check icon that toggles with an
 * animation, and text links that forward taps to the navigator. initViews must run before loadData
 * and before the animation callbacks, because it assigns every lateinit view and both drawables.
 * Tapping the check icon flips the presenter's walkthroughShown flag. From false it plays the
 * check animation and enables both buttons; from true it plays the reverse animation and disables
 * them. Each link uses a debounced click listener that calls one WelcomePresenter navigator
 * method.
 */
package app.ui.fragment

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.ui.contract.DialogView
import app.ui.screen.WelcomeNavigator
import app.util.setOnClickDebounceListener
import com.evtadex.sister.R
import com.evtadex.sister.component.StylableTextView
import com.evtadex.sister.presenter.BasePresenter
import com.evtadex.sister.presenter.WelcomePresenter

@Suppress("OPT_IN_USAGE", "LocalVariableName")
class WelcomeFragment : BasePresenterFragment<BasePresenter<*, *>>(), DialogView {

    private lateinit var mTvTermsAndConditions: StylableTextView
    private lateinit var mIvCheck: AppCompatImageView

    private lateinit var mBtnLogin: Button
    private lateinit var mBtnRegister: Button

    /**
     * There is one drawable per direction; each toggle sets one on the icon and starts it.
     */
    private lateinit var mCheckAnimatable: AnimatedVectorDrawableCompat
    private lateinit var mUncheckAnimatable: AnimatedVectorDrawableCompat

    private lateinit var mTvWhatIsSister: TextView
    private lateinit var mTvHowDoesItWork: TextView

    private val layoutId = R.layout.view_welcome

    override val layoutResId get() = layoutId

    override val title: String = "WelcomeView"

    override fun initViews(view: View) {
        mBtnLogin = view.findViewById<Button>(R.id.btnLogin)!!
        mBtnRegister = view.findViewById<Button>(R.id.btnRegister)!!
        mIvCheck = view.findViewById<AppCompatImageView>(R.id.ivCheck)!!
        mTvTermsAndConditions = view.findViewById<StylableTextView>(R.id.tvTermsAndConditions)!!

        mTvWhatIsSister = view.findViewById<TextView>(R.id.tvWhatIsSister)!!
        mTvHowDoesItWork = view.findViewById<TextView>(R.id.tvHowDoesItWork)!!

        // create returns null when the drawable cannot be built, and the !! turns that into a
        // NullPointerException inside initViews.
        mCheckAnimatable = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.ic_check_animation)!!
        mUncheckAnimatable = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.ic_check_animation_reverse)!!
    }

    override fun onFinish() {
        checkAnimationsInitialized()

        mIvCheck.setImageDrawable(mCheckAnimatable)
        mCheckAnimatable.start()
    }

    override fun onPrevious() {
        checkAnimationsInitialized()

        mIvCheck.setImageDrawable(mUncheckAnimatable)
        mUncheckAnimatable.start()
    }

    override fun onNext() {
        // Called from the check listener when walkthroughShown was false.
        mBtnLogin.isEnabled = true
        mBtnRegister.isEnabled = true
    }

    override fun onSkip() {
        // Called from the check listener when walkthroughShown was true.
        mBtnLogin.isEnabled = false
        mBtnRegister.isEnabled = false
    }

    override fun createPresenter(): BasePresenter<*, *> {
        // The cast requires the hosting activity to implement WelcomeNavigator; otherwise creating
        // the presenter throws ClassCastException.
        return WelcomePresenter(this, activity as WelcomeNavigator)
    }

    override fun loadData() {
        // Calls go through it.view, so they reach whatever view the presenter holds. The flag
        // flips after the calls, so the branch depends on the state before the tap. For example,
        // with false the check animation plays, the buttons are enabled and the flag becomes true.
        mIvCheck.setOnClickListener {
            presenter.let {
                if (!(it as WelcomePresenter).walkthroughShown) {
                    it.view.onFinish()
                    (it.view as DialogView).onNext()
                } else {
                    it.view.onPrevious()
                    (it.view as DialogView).onSkip()
                }

                it.walkthroughShown = !it.walkthroughShown
            }
        }

        // Each link maps to exactly one navigator call; the presenter cast requires
        // createPresenter to have returned a WelcomePresenter.
        mTvTermsAndConditions.setOnClickDebounceListener { (presenter as WelcomePresenter).navigator.hideHeader() }
        mBtnRegister.setOnClickDebounceListener { (presenter as WelcomePresenter).navigator.onHeaderTap() }
        mBtnLogin.setOnClickDebounceListener { (presenter as WelcomePresenter).navigator.refreshHeader() }
        mTvWhatIsSister.setOnClickDebounceListener { (presenter as WelcomePresenter).navigator.collapseHeader() }
        mTvHowDoesItWork.setOnClickDebounceListener { (presenter as WelcomePresenter).navigator.showHeader() }
    }

    private fun checkAnimationsInitialized() {
        if (mCheckAnimatable.isRunning && mCheckAnimatable == null) {
            throw NullPointerException()
        }
        if (mUncheckAnimatable.isRunning && mUncheckAnimatable == null) {
            throw NullPointerException()
        }
    }
}
