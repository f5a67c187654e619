/*
 * A bar view that shows two icon buttons driven by a NavBarState and a press-and-hold "eclipse"
 * animation on its animation view. setFloatingNavigation subscribes to the state's LiveData
 * without a lifecycle: visibility values arrive in onChanged, icon values go through
 * StatusObserver, and scroll offsets move translationY. refreshVisibility then re-anchors the bar
 * above or below anchorViewId inside constraintLayout. onStart attaches the layout listener and
 * event bus subscriptions, and onStop undoes them. The touch handler, both collapse paths and the
 * unlock event share EclipseState; its locked flag freezes touch input and keeps the bar pinned.
 */
package com.evtadex.sister.component

import android.animation.ValueAnimator
import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.evtadex.sister.R
import com.evtadex.sister.SisterApplication
import com.evtadex.sister.StartFloatingBarEclipseAnimation
import com.evtadex.sister.UnlockFloatingBarEclipseAnimation
import app.container.DependencyContainer
import app.image.bitmap.ResourceHelper
import app.ui.binding.MaskedAvatarBinding
import app.ui.components.CounterHolder
import app.ui.components.EclipseStartUpdateListener
import app.ui.components.FloatingBarExpandListener
import app.ui.components.FloatingBarShrinkListener
import app.ui.components.NavBarAnimatorListener
import app.ui.components.NavBarState
import e.a.c.util.EventBus
import app.util.getScreenWidthPixels
import unnamed.NavBarClickListener
import java.io.Serializable
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.sqrt

class FloatingNavigationBar(context: Context, attrs: AttributeSet?) : MaskFrameLayout(context, attrs), View.OnLayoutChangeListener, DefaultLifecycleObserver, Observer<Any?> {

    enum class NavButton: Serializable {
        None, Menu, Profile, Back, Close, Alarm
    }

    /**
     * Set only by setFloatingNavigation and cleared by detachConfig; touch handling reads its
     * isHidden and onRightClick callbacks.
     */
    var config: NavBarState? = null
        private set
    /**
     * Stays null until the first isVisible value arrives; refreshVisibility does nothing while it
     * is null.
     */
    private var visible: Boolean? = null
    private var primaryObserver: Observer<NavButton>? = null
    private var secondaryObserver: Observer<NavButton>? = null
    private var translationObserver: Observer<Float>? = null
    /**
     * Its selectedIndex gets the measured height while the bar is pinned and 0 while it is not.
     */
    val status = CounterHolder()
    private var layoutHeight = 0

    /**
     * refreshVisibility needs both this parent and anchorViewId, a view inside it, to move the
     * bar; with no parent, only the visibility and status values are updated.
     */
    var constraintLayout: ConstraintLayout? = null
    var anchorViewId: Int = 0

    /**
     * Driven by StartFloatingBarEclipseAnimation events; it is separate from
     * eclipseState.animator, which the touch handler drives.
     */
    internal var eclipseAnimator: ValueAnimator? = null

    private var eventBus: EventBus = DependencyContainer.instance.eventBus
    internal lateinit var binding: MaskedAvatarBinding
    private var navbarHeight: Int = 100
    private var eclipseWidth: Int = 0
    private var screenWidth: Int = 100
    val eclipseState = EclipseState()

    init {
        navbarHeight = ResourceHelper.getDimensionPixelSize(R.dimen.floating_navbar_height)
        screenWidth = getScreenWidthPixels()
        // Diagonal of a screenWidth by navbarHeight rectangle, rounded up: with a height of 100
        // and a width of 1080, sqrt(1176400) ≈ 1084.6 gives 1085.
        eclipseWidth = ceil(sqrt((navbarHeight * navbarHeight + screenWidth * screenWidth).toDouble())).toInt()

        SisterApplication.getTracker().log("FloatingNavigationBar", "Setting eclipse width to $eclipseWidth screenWidth $screenWidth")

        binding = MaskedAvatarBinding.inflate(LayoutInflater.from(context), this, true)

        val b = binding
        // The outer layer spans the diagonal, and the content stays at the screen width.
        b.outerLayout.updateLayoutParams { width = eclipseWidth }
        b.contentLayout.updateLayoutParams { width = screenWidth }
        // backgroundImage shows the left icon and contentImage the right icon, matching
        // StatusObserver's indices 0 and 1.
        b.backgroundImage.setOnClickListener(NavBarClickListener(0, this))
        b.contentImage.setOnClickListener(NavBarClickListener(1, this))
        b.animationView.setRedMoonTouchListener()
    }

    /**
     * While unlocked, a press grows the eclipse toward maxWidth and a release or cancel shrinks it
     * again. A release after more than 3 s asks the config whether to lock. A release within 200
     * ms counts as a tap.
     */
    private fun View.setRedMoonTouchListener() {
        setOnTouchListener { _, ev ->
            if (!eclipseState.locked) {
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (!eclipseState.locked) {
                            val now = System.currentTimeMillis();
                            eclipseState.lastTouchTime = now
                            eclipseState.holdDeadline = now + 3000L
                            eclipseState.maxWidth = ceil(sqrt((navbarHeight * navbarHeight + screenWidth * screenWidth).toDouble())).toInt()
                            // The grow animation resumes from the current width. For example, a
                            // current width of 542 out of 1085 gives a fraction of about 0.5, so
                            // the duration is about 1500 ms rather than the full 3000.
                            val startFraction = if (eclipseState.maxWidth > 1) eclipseState.currentWidth.toDouble() / eclipseState.maxWidth else 0.0
                            eclipseState.animator?.cancel()
                            eclipseState.animator = ValueAnimator.ofInt(eclipseState.currentWidth, eclipseState.maxWidth).apply {
                                interpolator = DecelerateInterpolator()
                                addUpdateListener(FloatingBarExpandListener(this@FloatingNavigationBar, startFraction))
                                duration = (max(0.0, 1 - startFraction) * 3000L).toLong()
                                start()
                            }
                        }
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        collapseEclipse()
                    }

                    MotionEvent.ACTION_UP -> {
                        val now = System.currentTimeMillis()
                        val holdExpired = now > eclipseState.holdDeadline
                        if (holdExpired) {
                            // Keeps the current lock state when there is no config or no isHidden
                            // callback.
                            eclipseState.locked = config?.isHidden?.invoke() ?: eclipseState.locked
                        } else {
                            val holdTime = now - eclipseState.lastTouchTime
                            // Presses between 200 ms and 3 s do nothing beyond collapsing.
                            if (holdTime < 200 && !eclipseState.locked) {
                                config?.onRightClick?.invoke()
                            }
                        }
                        // If the release just locked the eclipse, this call does nothing, so the
                        // eclipse stays expanded.
                        collapseEclipse()
                    }
                }
            }
            // Every touch is consumed, including touches that arrive while locked, which are
            // ignored.
            true
        }
    }

    /**
     * Shrinks the eclipse to 0 in proportion to its current width: at half of maxWidth the
     * animation takes 250 ms. If maxWidth was never set above 1, the full 500 ms is used.
     */
    private fun collapseEclipse() {
        if (!eclipseState.locked) {
            eclipseState.animator?.cancel()
            val startFraction = if (eclipseState.maxWidth > 1) eclipseState.currentWidth.toDouble() / eclipseState.maxWidth else 1.0
            val animator = ValueAnimator.ofInt(eclipseState.currentWidth, 0)
            animator.addUpdateListener(FloatingBarShrinkListener(this, startFraction))
            animator.duration = (500L * startFraction).toLong()
            animator.start()
            eclipseState.animator = animator
        }
    }

    /**
     * Receives the config's isVisible values; anything other than a Boolean fails the cast.
     */
    override fun onChanged(obj: Any?) {
        visible = obj as Boolean
        refreshVisibility(true)
    }

    /**
     * Config observers are registered with observeForever, so they have to be removed here
     * explicitly.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        detachConfig()
        owner.lifecycle.removeObserver(this)
    }

    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int) {
        val h = b - t
        // Applying constraints starts another layout pass. Refreshing only when the height changes
        // keeps that from repeating. The refresh runs after this pass: a view that the new height
        // changes during a layout pass inside a hidden tab loses its layout request.
        if (layoutHeight != h) {
            layoutHeight = h
            post { refreshVisibility(true) }
        }
    }

    /**
     * Pairs with onStop: the layout listener and both event subscriptions exist only while
     * started.
     */
    override fun onStart(owner: LifecycleOwner) {
        addOnLayoutChangeListener(this)
        eventBus.subscribe(this, StartFloatingBarEclipseAnimation::class.java.simpleName) { event: StartFloatingBarEclipseAnimation ->
            val duration = event.startTime
            // The timed start animation runs only while the eclipse is locked, from the full
            // diagonal down to 0 over the event's startTime.
            if (eclipseState.locked) {
                val animator = ValueAnimator.ofInt(eclipseWidth, 0)
                animator.addUpdateListener(EclipseStartUpdateListener(this, duration))
                animator.setDuration(duration)
                animator.addListener(NavBarAnimatorListener(this, duration))
                animator.start()
                eclipseAnimator = animator
            }
        }
        // Releases the lock so that collapseEclipse is no longer a no-op.
        eventBus.subscribe(this, UnlockFloatingBarEclipseAnimation::class.java.simpleName) { _: UnlockFloatingBarEclipseAnimation ->
            eclipseState.locked = false
            collapseEclipse()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        removeOnLayoutChangeListener(this)
        eventBus.unregister(this)
        eclipseState.animator?.cancel()
        eclipseState.animator = null
        // Cancels the event-driven animator and restores the outer layer to the full diagonal
        // width.
        resetEclipse()
    }

    fun setFloatingNavigation(config: NavBarState) {
        // A config equal to the current one keeps the existing subscriptions.
        if (this.config != config) {
            SisterApplication.getTracker().log("FloatingNavigationBar", "Changing to $config")
            detachConfig()

            primaryObserver = StatusObserver<NavButton>(this, 0)
            secondaryObserver = StatusObserver<NavButton>(this, 1)
            translationObserver = object : Observer<Float> {
                override fun onChanged(offset: Float) {
                    // The offset is a fraction of the bar's height: 0.5 on a 120 px bar shifts it
                    // down by 60 px.
                    translationY = height * offset
                }

            }
            val c = config
            c.isVisible.observeForever(this)
            c.leftIcon.observeForever(primaryObserver!!)
            c.rightIcon.observeForever(secondaryObserver!!)
            c.scrollOffset.observeForever(translationObserver!!)
            this.config = config
        }
    }

    /**
     * The observer fields are non-null whenever config is, because setFloatingNavigation assigns
     * them before it sets config.
     */
    private fun detachConfig() {
        config?.let {
            val c = it
            c.isVisible.removeObserver(this)

            c.leftIcon.removeObserver(primaryObserver!!)
            c.rightIcon.removeObserver(secondaryObserver!!)
            c.scrollOffset.removeObserver(translationObserver!!)
        }
        config = null
        primaryObserver = null
        secondaryObserver = null
    }

    /**
     * None maps to 0, meaning no resource.
     */
    private fun iconResFor(button: NavButton) = when (button) {
        NavButton.None -> 0
        NavButton.Menu -> R.drawable.ic_floating_navbar_menu_disabled
        NavButton.Profile -> R.drawable.ic_floating_navbar_profile_disabled
        NavButton.Back -> R.drawable.ic_floating_navbar_back_arrow
        NavButton.Close -> R.drawable.ic_floating_navbar_close
        NavButton.Alarm -> R.drawable.ic_floating_navbar_danger_button
    }

    /**
     * A bar that is not pinned is never set invisible here; it is only moved below the anchor.
     */
    internal fun refreshVisibility(animate: Boolean) {
        val v = visible
        val lastVisible = v
        if (lastVisible != null) {
            // A locked eclipse keeps the bar pinned even when the config reports it as hidden.
            val pin = lastVisible || eclipseState.locked
            if (pin) {
                visibility = View.VISIBLE
                if (layoutHeight > 0) status.selectedIndex.value = layoutHeight
            } else {
                status.selectedIndex.value = 0
            }
            val parent = constraintLayout

            if (parent != null) {
                if (animate) {
                    // Animates the constraint change that applyTo makes below.
                    TransitionManager.beginDelayedTransition(parent);
                }

                val set = ConstraintSet();
                set.clone(parent);
                // Stops applyTo from overwriting the visibility set above with the visibility
                // stored in the cloned set.
                set.setVisibilityMode(id, ConstraintSet.VISIBILITY_MODE_IGNORE)

                // Clear existing vertical constraints
                set.clear(id, ConstraintSet.TOP)
                set.clear(id, ConstraintSet.BOTTOM)

                // Set new vertical constraint based on 'pin'
                if (pin) {
                    // Pinned: the bar's bottom sits on the anchor's top.
                    set.connect(id, ConstraintSet.BOTTOM, anchorViewId, ConstraintSet.TOP)
                } else {
                    // Unpinned: the bar's top hangs from the anchor's bottom.
                    set.connect(id, ConstraintSet.TOP, anchorViewId, ConstraintSet.BOTTOM)
                }

                set.applyTo(parent)
            }
        }
    }

    /**
     * Index 0 updates the left image and index 1 the right; any other index throws.
     */
    private class StatusObserver<T : Serializable>(private var target: FloatingNavigationBar, private val index: Int): Observer<T> {
        override fun onChanged(obj: T) {
            val value = obj as NavButton
            when (index) {
                0 -> target.binding.backgroundImage.setImageResource(target.iconResFor(value))
                1 -> target.binding.contentImage.setImageResource(target.iconResFor(value))
                else -> throw NullPointerException()
            }
        }
    }

    internal fun resetEclipse() {
        eclipseAnimator?.cancel()
        eclipseAnimator = null
        binding.outerLayout.updateLayoutParams { width = eclipseWidth }
    }

    /**
     * Mutable state shared by the touch handler, collapseEclipse, the unlock event and
     * refreshVisibility.
     */
    class EclipseState {
        var lastTouchTime: Long = 0
        var holdDeadline: Long = 0
        var maxWidth: Int = 0
        var animator: ValueAnimator? = null
        var currentWidth: Int = 0
        /**
         * When true, touches are ignored, collapseEclipse does nothing, start events may run, and
         * the bar stays pinned.
         */
        var locked: Boolean = false
    }
}
