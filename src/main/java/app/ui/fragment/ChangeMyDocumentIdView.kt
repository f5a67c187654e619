/*
 * Lets the user edit one text value and save it through the update-account use case, with a
 * ChangeMyDocumentIdPresenter driving the screen. createPresenter builds that presenter with this
 * view and the activity, and later callbacks cast presenter back to ChangeMyDocumentIdPresenter,
 * so createPresenter must keep returning that type. initViews fills the lateinit fields that
 * loadData and the view callbacks use.
 */
package app.ui.fragment

import android.view.View
import android.widget.Button
import android.widget.ScrollView
import androidx.constraintlayout.widget.Guideline
import com.evtadex.sister.R
import com.evtadex.sister.component.NameEditTextChecker
import com.evtadex.sister.presenter.BasePresenter
import com.evtadex.sister.presenter.ChangeMyDocumentIdPresenter
import app.container.DependencyContainer
import app.home.ChangeMyDocumentIdResultHandler
import app.model2.TruncatedText
import app.ui.contract.PhoneView
import app.ui.screen.BaseScreen
import app.util.*
import extensions.scrollToEnd

class ChangeMyDocumentIdView : BasePresenterFragment<BasePresenter<*, *>>(), PhoneView {
    private lateinit var mNetcDocumentId: NameEditTextChecker

    private lateinit var mBtnSave: Button

    private lateinit var mSvContent: ScrollView

    private lateinit var mGTopInset: Guideline

    override val layoutResId: Int = R.layout.view_change_my_document_id
    override val title: String = "ChangeMyDocumentIdView"

    override fun showAlias(value: String) {
        mNetcDocumentId.name = value
    }

    /**
     * Moves the top guideline to resHeight pixels from the start of the layout.
     */
    override fun onStatusChanged(resHeight: Int) {
        mGTopInset.setGuidelineBegin(resHeight)
    }

    /**
     * Returns the checker's current text; the save click reads it through the presenter's view.
     */
    override val phoneNumber: String get() {
        return mNetcDocumentId.name
    }

    override fun createPresenter(): BasePresenter<*, *> {
        val container = DependencyContainer.container
        return ChangeMyDocumentIdPresenter(
            this,
            activity as BaseScreen,
            container.getLocalMyUser(),
            container.createUpdateAccountUseCase()
        )
    }

    override fun onResume() {
        super.onResume()

        (presenter as ChangeMyDocumentIdPresenter).updateSaveState()
    }

    override fun initViews(view: View) {
        // Each !! fails at once when the layout lacks the id.
        mNetcDocumentId = view.findViewById<NameEditTextChecker>(R.id.eetcEmail)!!
        mBtnSave = view.findViewById<Button>(R.id.btnSave)!!
        mSvContent = view.findViewById<ScrollView>(R.id.svContent)!!
        mGTopInset = view.findViewById<Guideline>(R.id.gTopInset)!!
    }

    override fun setButtonEnabled(enabled: Boolean) {
        // A disabled button is hidden but keeps its space in the layout, because INVISIBLE is used
        // rather than GONE.
        val visibility = if (!enabled) View.INVISIBLE else View.VISIBLE
        mBtnSave.visibility = visibility
    }

    override fun loadData() {
        mBtnSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val changeIdPresenter = presenter as ChangeMyDocumentIdPresenter
                // Shows loading and subscribes the presenter to the use case before execute. The
                // result arrives through ChangeMyDocumentIdResultHandler.
                changeIdPresenter.navigator.showLoading()
                val useCase = changeIdPresenter.updateAccountUseCase
                changeIdPresenter.trackUseCase(useCase)
                val inputValue = changeIdPresenter.view.phoneNumber
                // The input is wrapped in TruncatedText with 32 before the use case is run without
                // force.
                val short = TruncatedText(32, inputValue)
                useCase.execute(short = short, force = false, callback = ChangeMyDocumentIdResultHandler(changeIdPresenter))
            }
        })
        // Every name change re-evaluates the save state, then scrolls the content to its end with
        // a padding of 50.
        mNetcDocumentId.setOnNameChangeListener { _, _ ->
            (presenter as ChangeMyDocumentIdPresenter).updateSaveState()
            val padding = 50L
            mSvContent.scrollToEnd(padding)
        }
    }
}
