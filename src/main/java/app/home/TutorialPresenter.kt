/*
 * Drives a paged tutorial shown over a map. As pages scroll, a highlight moves between page
 * centers, resizes and blends its shield color, and each step is published through highlightState.
 * On lazy start a demo marker is placed at a fixed point, and its timer is cancelled on pause.
 * interpolateFloat reuses one idle ValueAnimator: it sets the values and seeks the play time to
 * read an eased value. isChecked may step the pager back one page.
 */
package app.home

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Point
import android.os.Build
import android.view.animation.AccelerateDecelerateInterpolator
import app.container.DependencyContainer
import app.domain.Logger2 as Logger
import app.data.live.DistinctLiveData
import app.model2.GeoPoint
import app.ui.components.EncircledMapMarker
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.PagerView
import app.ui.screen.Checkable
import app.ui.screen.MapOverlayController
import app.usecase.SetFlagTask2
import app.usecase.SharedPrefsFlow
import app.util.dpToPx
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.evtadex.sister.R
import com.evtadex.sister.component.FloatingNavigationBar
import com.evtadex.sister.helper.DeviceDisabledLogoutHelper

class TutorialPresenter : ViewModelPresenter<PagerView, MapOverlayController>(), NavBarStateProvider, HostContext, Checkable {
    var isTutorialSeen = false
    var isNavigationLocked: Boolean = false
    val navigationBar: NavBarState = NavBarState(true,
            FloatingNavigationBar.NavButton.Menu,
            FloatingNavigationBar.NavButton.Profile,
            null,
            null,
            null,
            null)
    val shieldVisible = DistinctLiveData(true)
    val isTutorialActive = DistinctLiveData(false)
    val isCardOpen = DistinctLiveData(false)
    val highlightState = DistinctLiveData<HighlightState>()
    var shouldUpdateShield = true
    val locationTracker = EncircledMapMarker()
    val deviceLogoutHelper = DeviceDisabledLogoutHelper(this)
    val tutorialSeenSaver : SharedPrefsFlow = createUseCase(TutorialSeenStoreFactory)
    private val argbEvaluator = ArgbEvaluatorCompat.getInstance()
    /**
     * This animator is never started. It only serves interpolateFloat, which seeks it to a
     * fraction and reads the eased value.
     */
    private val animator = ValueAnimator().apply {
        interpolator = AccelerateDecelerateInterpolator()
    }
    /**
     * There is one entry per page, seven in all. Each positive dp value gets 3 dp added before
     * conversion, so 82 becomes dpToPx(85), and the last page stays 0.
     */
    val progressOffsets = listOf(82, 100, 84, 84, 78, 84, 0).map {
        if (it > 0) dpToPx(it + 3) else 0
    }
    val shieldColors = listOf(
            R.color.tutorial_background_purple,
            R.color.tutorial_background_blue_dark,
            R.color.tutorial_background_pink,
            R.color.tutorial_background_blue_dark,
            R.color.tutorial_background_purple,
            R.color.tutorial_background_pink,
            R.color.tutorial_background_last)

    override fun onLazyStart() {
        super.onLazyStart()
        // The marker gets a fixed last location. Markers are redrawn only if the map already
        // exists.
        val p = GeoPoint(40.4637, -3.6815)
        locationTracker.lastLocation = p
        locationTracker.googleMap?.let {
            locationTracker.updateMarkers(it)
        }
    }

    override fun onPause() {
        super.onPause()
        // The timer is set to null after cancel, so a second pause does nothing.
        locationTracker.timer?.let {
            it.cancel()
            locationTracker.timer = null
        }
    }

    override fun onResume() {
        super.onResume()
        // The view must be attached here. The logout helper is registered against the view's
        // lifecycle on every resume.
        deviceLogoutHelper.register(view!!.lifecycle, tracker)
        locationTracker.resume(view!!.viewLifecycleOwner)
    }

    override fun onStart() {
        super.onStart()
        logger.logEvent(Logger.LogLevel.TUTORIAL_STARTED)
        // The highlight starts pink at page 0's center with no size and the card closed. Later
        // copy calls use !! and need this value to be set.
        highlightState.value = HighlightState(defaultShieldColor(), view!!.getPageCenter(0), null, 0f)
    }

    /**
     * Color moves through ARGB blending and size follows the same fraction. action runs once, on
     * end or cancel.
     */
    fun animateShieldColor(from: Int, to: Int, start: Int, end: Int, action: (() -> Unit)?) {
        val listener = AnimatorCallbackListener(action)
        val animator = ValueAnimator()
        animator.setIntValues(from, to)
        animator.setEvaluator(argbEvaluator)
        animator.addUpdateListener {
            // size reuses the shared interpolator at this animator's fraction. For example, start
            // 0 and end 100 at fraction 0.5 gives 50.
            highlightState.value = highlightState.value!!.copy(shieldColor = it.animatedValue as Int,
                    size = interpolateFloat(start, end, it.animatedFraction).toInt())
        }
        animator.addListener(listener)
        animator.start()
    }

    /**
     * isCardOpen holds a 0 to 1 openness fraction, not a flag.
     */
    data class HighlightState(val shieldColor: Int,
                              val center: Point,
                              val size: Int?,
                              val isCardOpen: Float)

    // Invokes the callback once, on end or on cancel.
    class AnimatorCallbackListener(private var callback: (() -> Unit)?) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {}

        override fun onAnimationEnd(animator: Animator) {
            // Android calls onAnimationEnd after onAnimationCancel. Setting the field to null
            // first stops a second run.
            callback?.let {
                callback = null
                it.invoke()
            }
        }

        override fun onAnimationCancel(p0: Animator) {
            callback?.let {
                callback = null
                it.invoke()
            }
        }

        override fun onAnimationStart(p0: Animator) {}
    }

    fun getShieldColor(position: Int) =
            hostActivity.resources.let {
                // getColor(id, theme) exists from API 23. Older versions use the one-argument
                // form.
                if (Build.VERSION.SDK_INT >= 23) it.getColor(shieldColors[position], null)
                else it.getColor(shieldColors[position])
            }

    fun defaultShieldColor() =
            hostActivity.resources.let {
                if (Build.VERSION.SDK_INT >= 23) it.getColor(R.color.tutorial_background_pink, null)
                else it.getColor(R.color.tutorial_background_pink)
            }

    /**
     * The accelerate-decelerate curve applies here. From 0 to 100 at progress 0.25, the result is
     * about 14.6, not 25.
     */
    fun interpolateFloat(from: Int, to: Int, progress: Float): Float {
        animator.setFloatValues(from.toFloat(), to.toFloat())
        animator.setCurrentPlayTime((animator.duration * progress).toLong())
        return animator.animatedValue as Float
    }

    fun onPageScrolled(currentIndex: Int, progress: Float) {
        // currentIndex + 1 must be a valid page, and progressOffsets and shieldColors each need an
        // entry for it. currentIndex 6 would run past both seven-entry lists.
        val fromPoint = view!!.getPageCenter(currentIndex)
        val toPoint = view!!.getPageCenter(currentIndex + 1)
        val x = interpolateFloat(fromPoint.x, toPoint.x, progress).toInt()
        val y = interpolateFloat(fromPoint.y, toPoint.y, progress).toInt()
        val size = interpolateFloat(progressOffsets[currentIndex], progressOffsets[currentIndex + 1], progress).toInt()
        // Card openness rises from 0 to 1 across the first transition, falls back across the
        // second, and is 0 everywhere else.
        val isCardOpen = when (currentIndex) {
            0 -> interpolateFloat(0, 1, progress)
            1 -> interpolateFloat(1, 0, progress)
            else -> 0f
        }
        val shieldColor = argbEvaluator.evaluate(progress,
                getShieldColor(currentIndex),
                getShieldColor(currentIndex + 1))
        this.highlightState.value = HighlightState(shieldColor as Int, Point(x, y), size, isCardOpen)
        navigationBar.scrollOffset.value = isCardOpen
        // shouldUpdateShield is true by default. While it is true, the scrolled color and size are
        // replaced with default pink and size 0 right after being published.
        if (shouldUpdateShield) {
            highlightState.value = highlightState.value!!.copy(shieldColor = defaultShieldColor(), size = 0)
        }
    }

    fun markTutorialSeen() {
        // The first argument only logs. SetFlagTask2 is given this same use case and true.
        tutorialSeenSaver.execute({
            logger.log("TutorialPresenter", "Setting tutorial as seen")
        }, SetFlagTask2(tutorialSeenSaver, true))
    }

    object TutorialSeenStoreFactory : Function1<DependencyContainer, SharedPrefsFlow> {
        override fun invoke(container : DependencyContainer): SharedPrefsFlow =
            SharedPrefsFlow(container.preferences).apply {
                setExecutor(container.executor)
                setCallbackExecutor(container.callbackExecutor)
            }
    }

    override fun getNavBarState(): NavBarState {
        return navigationBar
    }

    override fun isChecked(): Boolean {
        // Returns true when the tutorial is inactive, navigation is locked or the pager has no
        // pages. Otherwise it moves to the previous page and returns false.
        return !(isTutorialActive.value == true && !isNavigationLocked) || view!!.pageCount <= 0 || run {
            view!!.goToPreviousPage()
            false
        }
    }
}
