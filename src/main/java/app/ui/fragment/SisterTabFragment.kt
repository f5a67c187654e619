/*
 * Builds a menu tab as a scrolling column of nine rows and wires each row to an action.
 * createBinding inflates the layout and gathers the rows into a VerticalMenuBinding, failing on
 * any missing view. onBeforeStop sets the click listeners. Each handler runs inside the presenter,
 * usually logging a level first, then sharing, opening a URL screen, starting an activity,
 * tracking an event or composing email. onPrimaryValueChanged pads the scroll view's bottom.
 */
package app.ui.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.domain.Logger2.LogLevel
import app.ui.binding.VerticalMenuBinding
import app.ui.contract.ScreenView
import app.image.bitmap.ResourceHelper
import app.home.MenuPresenter
import app.util.updatePaddingBottom
import com.evtadex.domain.DidTouchNearbyPoliceStationsMenuEvent
import com.evtadex.sister.R
import com.evtadex.sister.SisterApplication
import com.evtadex.sister.navigator.TermsAndConditionsNavigatorImpl
import com.evtadex.sister.navigator.WalkthroughNavigatorImpl

class SisterTabFragment :
        BaseViewBindingFragment<ViewBinding>(),
        ScreenView {

    private val logTag = "TabSisterViewImpl"
    override val title: String get() = logTag

    override val presenter: MenuPresenter by viewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.view_tab_sister, container, false)

        // A missing child view fails with its resource name, checked in layout order.
        fun <T : View> required(id: Int): T =
                view.findViewById<T>(id)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val llMenuContainer = required<LinearLayout>(R.id.llMenuContainer)
        // The inflated root must be a NestedScrollView, and it fills both the first and third
        // binding slots.
        val contentScroll = view as NestedScrollView
        // Rows are passed in id order, and the handlers in onBeforeStop line up with it: rowOne
        // logs FEEDBACK, rowSeven SHARE_SISTER and rowNine TIPS_AND_HELP. Reordering these
        // arguments moves actions between rows.
        val binding = VerticalMenuBinding(
                contentScroll,
                llMenuContainer,
                contentScroll,
                required(R.id.mrFeedback),
                required(R.id.mrFrequentlyAskedQuestions),
                required(R.id.mrGoToWalk),
                required(R.id.mrHowDoesSisterWork),
                required(R.id.mrNearbyPoliceStation),
                required(R.id.mrPartnersAndCollabs),
                required(R.id.mrShareSister),
                required(R.id.mrTermsAndConditions),
                required(R.id.mrTipsAndHelp)
        )

        return binding
    }


    override fun onBeforeStop() {
        with(binding!! as VerticalMenuBinding) {
            rowSeven.setOnClickListener {
                presenter.run {
                    logger.log(LogLevel.SHARE_SISTER)
                    val title = ResourceHelper.string(R.string.share_sister)
                    // The shared plain text has the app name as its subject and the share_sister
                    // string as its body. That same string also titles the chooser.
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, ResourceHelper.string(R.string.app_name))
                        putExtra(Intent.EXTRA_TEXT, title)
                    }
                    // A chooser makes the user pick the receiving app each time rather than using
                    // a saved default.
                    hostActivity.startActivity(Intent.createChooser(intent, title))
                }
            }

            rowFour.setOnClickListener {
                presenter.run {
                    logger.log(LogLevel.HOW_DOES_SISTER_WORK)
                    // Opens a screen for a URL held in string resources. Rows two, six and nine
                    // follow the same log-then-open pattern.
                    openScreen(ResourceHelper.string(R.string.url_how_does_it_work))                }
            }

            rowEight.setOnClickListener {
                presenter.run {
                    val activity = hostActivity
                    // Unlike most rows, terms logs nothing before starting its activity.
                    activity.startActivity(Intent(activity, TermsAndConditionsNavigatorImpl::class.java))
                }
            }

            rowFive.setOnClickListener {
                presenter.run {
                    // The event is sent under its class's simple name. The refresh is a safe call,
                    // so nothing refreshes when mainActivityInterface2 is null.
                    val event = DidTouchNearbyPoliceStationsMenuEvent()
                    tracker.send(DidTouchNearbyPoliceStationsMenuEvent::class.java.simpleName, event)
                    mainActivityInterface2?.onRefresh()
                }
            }

            rowOne.setOnClickListener {
                presenter.run {
                    logger.log(LogLevel.FEEDBACK)
                    val activity = hostActivity
                    // ACTION_SENDTO with a bare mailto: URI matches only email apps. Recipient and
                    // subject travel as extras, and FLAG_ACTIVITY_NEW_TASK launches it in a new
                    // task.
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse("mailto:")
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("hello@feedback.example"))
                    intent.putExtra(Intent.EXTRA_SUBJECT, ResourceHelper.string(R.string.feedback_email_subject))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        SisterApplication.logger().logError(LogLevel.NO_EMAIL_CLIENT, "There are no email clients installed.", e, "SharingHelper")
                        val message = ResourceHelper.string(R.string.error_share_email)
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                    }
                }
            }

            rowTwo.setOnClickListener {
                presenter.run {
                    logger.log(LogLevel.FREQUENTLY_ASKED_QUESTIONS)
                    openScreen(ResourceHelper.string(R.string.url_frequently_asked_questions))                }
            }

            rowThree.setOnClickListener {
                presenter.run {
                    logger.log(LogLevel.GO_TO_WALK)
                    with(hostActivity) {
                        val intent = Intent(this, WalkthroughNavigatorImpl::class.java)
                        // CLEAR_TOP with NEW_TASK clears activities above an existing walkthrough
                        // instance. Both boolean extras are set to false.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("walk_opened_for_the_first_time", false)
                        intent.putExtra("walk_opens_home_navigator_on_finish", false)
                        startActivity(intent)
                    }
                }
            }

            rowNine.setOnClickListener {
                presenter.run {
                    logger.log(LogLevel.TIPS_AND_HELP)
                    openScreen(ResourceHelper.string(R.string.url_tips_and_help))                }
            }

            rowSix.setOnClickListener {
                presenter.run {
                    logger.log(LogLevel.PARTNERS_AND_COLLABS)
                    openScreen(ResourceHelper.string(R.string.url_partners_and_collabs))                }
            }
        }
    }

    /**
     * Padding goes on contentScroll, the scroll view itself, not on the inner menu container.
     */
    override fun onPrimaryValueChanged(value: Int) {
        with (binding!! as VerticalMenuBinding) {
            contentScroll.updatePaddingBottom(value)
        }
    }
}
