/*
 * Builds a points screen with four parts: a button that starts a redeem use case, the user's name
 * and avatar, a points total with a gauge, and four step labels. All wiring happens in
 * onBeforeStop. It casts the generic binding to ViewRedeemPointsBinding and registers LiveData
 * observers on the presenter, on stateHelper and on the gauge itself. Profile points set both the
 * text and the gauge. The gauge's displayedPoints then restyles the labels, so each label changes
 * as the animated value passes 25, 50, 75 or 100. Root padding follows the two value callbacks.
 */
package app.ui.fragment

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.domain.Logger2
import app.home.ProfileTabFragment
import app.home.RedeemPointsResultHandler
import app.image.bitmap.ResourceHelper
import app.ui.binding.ViewRedeemPointsBinding
import app.usecase.SyncCountTask
import app.util.setOnClickDebounceListener
import app.util.updatePaddingBottom
import app.util.updatePaddingTop
import com.evtadex.sister.R

class RedeemPointsViewImpl : BaseViewBindingFragment<ViewBinding>() {

    val screenName = "RedeemPointsViewImpl"

    /**
     * viewModels creates the instance lazily and scopes it to this fragment; presenter reads
     * viewModelLazy.value, so the instance is created on first access.
     */
    private val viewModelLazy = viewModels<ProfileTabFragment>()

    override val presenter: ProfileTabFragment get() = viewModelLazy.value

    override val title get() = screenName

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding = ViewRedeemPointsBinding.inflate(inflater, container, false)

    /**
     * Every binding access uses binding!!, so this must run while the binding exists; each
     * observer reads binding again when it fires instead of holding a captured copy.
     */
    override fun onBeforeStop() {
        (binding!! as ViewRedeemPointsBinding).btnRedeemPoints.apply {
            setOnClickDebounceListener {
                val viewModel = presenter
                viewModel.logger.logEvent(Logger2.Event.REDEEM_POINTS_CLICKED)
                val useCase = viewModel.redeemPointsUseCase
                // The use case is attached to the view model before execute, which receives a
                // result handler wrapping the view model and a SyncCountTask wrapping the same use
                // case.
                viewModel.attachUseCase(useCase)
                useCase.execute(RedeemPointsResultHandler(viewModel), SyncCountTask(useCase))
            }
        }

        observeLiveData(presenter.eventQueue) { user ->
            val username = user.username.orEmpty()

            (binding!! as ViewRedeemPointsBinding).apply {
                tvName.text = username
                lavAvatar.text = username

                val picture = user.picture.orEmpty()
                // A null or empty picture skips the URL load, so the avatar keeps the username
                // text set just above.
                if (picture.isNotEmpty()) {
                    val size = ResourceHelper.getDimensionPixelSize(R.dimen.redeem_points_avatar_size)
                    lavAvatar.showAvatarUrl(picture, size)
                }
            }
        }

        observeLiveData(presenter.isLargeScreen) { isLarge ->
            (binding!! as ViewRedeemPointsBinding).btnRedeemPoints.visibility = if (isLarge) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        observeLiveData(stateHelper.routes.state) { profile ->
            val points = profile.getRank()

            (binding!! as ViewRedeemPointsBinding).apply {
                tvPoints.text = ResourceHelper.getQuantityString(
                    R.plurals.my_profile_points_format_android,
                    points,
                    points
                )
                pgcGauge.points = points

                // Show all threshold labels
                tvGaugeStep25.visibility = View.VISIBLE
                tvGaugeStep50.visibility = View.VISIBLE
                tvGaugeStep75.visibility = View.VISIBLE
                tvGaugeStep100.visibility = View.VISIBLE

                // Determine message threshold
                if (points >= 25) {
                    val thresholdCount = when {
                        points >= 100 -> 12
                        points >= 75 -> 3 + 2 + 1
                        points >= 50 -> 3
                        else -> 1
                    }
                    tvRedeemPointsStatus.text = ResourceHelper.getQuantityString(
                        R.plurals.redeem_points_message,
                        thresholdCount,
                        thresholdCount
                    )
                } else {
                    tvRedeemPointsStatus.setText(R.string.redeem_points_message_not_enough)
                }
            }
        }

        // The cast assumes displayedPoints emits Int values; any other type throws
        // ClassCastException inside the observer.
        observeLiveData((binding!! as ViewRedeemPointsBinding).pgcGauge.displayedPoints) { animatedPoints ->
            val pts = animatedPoints as Int
            (binding!! as ViewRedeemPointsBinding).apply {
                tvGaugeStep25.applyStepStyle(pts >= 25, R.string.redeem_points_step_25)
                tvGaugeStep50.applyStepStyle(pts >= 50, R.string.redeem_points_step_50)
                tvGaugeStep75.applyStepStyle(pts >= 75, R.string.redeem_points_step_75)
                tvGaugeStep100.applyStepStyle(pts >= 100, R.string.redeem_points_step_100)
            }
        }
    }

    /**
     * The primary value drives the root's bottom padding and the secondary value drives its top
     * padding.
     */
    override fun onPrimaryValueChanged(primaryValue: Int) {
        (binding!! as ViewRedeemPointsBinding).clRoot.updatePaddingBottom(primaryValue)
    }

    override fun onSecondaryValueChanged(secondaryValue: Int) {
        (binding!! as ViewRedeemPointsBinding).clRoot.updatePaddingTop(secondaryValue)
    }

    /**
     * Updates a gauge step label with the reached or unreached colors.
     * Only rebuilds the spannable when [isReached] changes.
     */
    fun TextView.applyStepStyle(isReached: Boolean, @StringRes stringRes: Int) {
        // The view tag caches the last isReached value, so repeated emissions with the same result
        // skip the rebuild; a tag that is not a Boolean never matches, so the label gets built.
        if (tag == isReached) return
        val resources = resources
        val text = requireContext().getString(stringRes)
        // When not reached, both halves get the same pink color, and the big and small sizes are
        // the only difference.
        val colorReached = if (isReached) R.color.primary_purple else R.color.primary_pink
        val colorRest = if (isReached) R.color.primary_blue_dark else R.color.primary_pink
        // Without a newline no spans are applied and the text is set unstyled. With the newline at
        // index 3 of a 10-character string, spans cover 0 to 3 and 3 to 10, so the newline itself
        // takes the small size and the second color.
        val breakIndex = text.indexOf('\n')
        val spannable = SpannableString(text)
        if (breakIndex >= 0) {
            val bigSpan = AbsoluteSizeSpan(
                resources.getDimensionPixelSize(R.dimen.redeem_points_step_big_font),
                false
            )
            val smallSpan = AbsoluteSizeSpan(
                resources.getDimensionPixelSize(R.dimen.redeem_points_step_small_font),
                false
            )
            val colorFirst = ForegroundColorSpan(resources.getColor(colorReached))
            val colorSecond = ForegroundColorSpan(resources.getColor(colorRest))

            spannable.setSpan(bigSpan, 0, breakIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(colorFirst, 0, breakIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(smallSpan, breakIndex, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(colorSecond, breakIndex, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        this.text = spannable
        tag = isReached
    }

    companion object {
        const val defaultValue = 0
    }
}
