/*
 * Shows in-app notifications one at a time as a slide-in toast inside a FrameLayout of the
 * attached activity, driven by the repository's notification LiveData and the activity lifecycle.
 * toastState moves from EmptyPanel (waiting) through SlideInDataState (toast being revealed) to
 * SlideInSnapshot (toast shown, removal timer running). It goes back to EmptyPanel when
 * removeToast detaches the matching view, which then pulls the next notification. View work goes
 * through activeQueue, which is attached to the activity lifecycle. attachToActivity must run
 * before any toast is shown, and because this is a ViewModel, toastState outlives the activity and
 * onCreate resumes from it.
 */
package com.evtadex.sister.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.extensions.beginDelayedTransition
import app.extensions.emptyToNull
import app.domain.Logger2
import app.model2.AlertMessage
import app.model2.DeviceIdError
import app.model2.GenericError
import app.model2.SubscriptionExpired
import app.model2.TaggedModel
import e.a.c.util.EventBus
import app.container.DependencyContainer as App
import app.ui.components.ComponentBase
import app.ui.components.ConsumeNotificationAction
import app.ui.components.EmptyPanel
import app.ui.components.InAppClickListener
import app.ui.components.RemoveToastAction
import app.ui.components.SlideInDataState
import app.ui.components.SlideInSnapshot
import app.image.bitmap.ResourceHelper
import app.premium.InAppNotificationManagerImpl
import com.evtadex.sister.R
import com.evtadex.sister.helper.LifecycleActiveQueue

class InAppNotificationConsumer : ViewModel(), DefaultLifecycleObserver, Observer<List<TaggedModel>> {

    internal val inAppRepository: InAppNotificationManagerImpl = App.instance.dataComponent.value
    internal val logger: Logger2 = App.instance.logger
    internal val eventTracker: EventBus = App.instance.eventBus

    /**
     * Label set by attachToActivity and used only in log lines to tell attached activities apart.
     */
    internal var debugTag = ""

    /**
     * Set in attachToActivity and cleared in onDestroy, so the consumer, which outlives the
     * activity, stops referring to the destroyed activity's views; showToast throws if it is null.
     */
    private var toastContainer: FrameLayout? = null
    /**
     * Current toast phase, read by the nested tasks and by removeToast to decide whether a
     * callback still belongs to the toast being shown.
     */
    var toastState: ComponentBase = EmptyPanel()
    /**
     * True between onResume and onPause; while it is false no notification is consumed, so pending
     * ones wait for the next onResume.
     */
    private var isResumed: Boolean = false

    private val activeQueue = LifecycleActiveQueue()

    override fun onCreate(owner: LifecycleOwner) {
        logger.log(TAG, "Recovering state from $toastState")
        val state = this.toastState
        // A toast still being revealed is rebuilt by showToast in the new container and shown at
        // once; a toast that was already fully shown is dropped, and the next notification is
        // taken instead.
        when (state) {
            is EmptyPanel -> {}
            is SlideInDataState -> {
                activeQueue.queueTask {
                    showToast(state, true)
                }
            }
            is SlideInSnapshot -> {
                activeQueue.queueTask {
                    toastState = EmptyPanel()
                    showNextToast()
                }
            }
            else -> {}
        }
    }

    /**
     * Only the first item is consumed, and only from the waiting state while resumed; an empty
     * list does nothing, and later items are picked up by showNextToast after the current toast is
     * removed.
     */
    override fun onChanged(inAppNotifications: List<TaggedModel>) {
        if (toastState is EmptyPanel && isResumed) {
            inAppNotifications.firstOrNull()?.also { notification ->
                activeQueue.queueTask(ConsumeNotificationAction(this, notification))
            }
        }
    }

    /**
     * Posted by showToast to reveal a toast: it sets the toast constraints to visible inside
     * beginDelayedTransition so that the constraint change is transitioned.
     */
    class ToastRevealTask(
        val consumer: InAppNotificationConsumer,
        val layout: ConstraintLayout,
        val view: View
    ) : Runnable {
        override fun run() {
            val action = ToastShowDelayAction(this)
            layout.beginDelayedTransition(null, action)
            consumer.setToastVisible(layout, true)
        }
    }

    /**
     * Callback handed to beginDelayedTransition for the reveal. It moves the state to
     * SlideInSnapshot and schedules removal 4000 ms later, but only when the state still refers to
     * this task's view, so a callback from a replaced toast changes nothing.
     */
    class ToastShowDelayAction(private val task: ToastRevealTask) : Function0<Unit> {
        override fun invoke() {
            val consumer = task.consumer
            val state = consumer.toastState
            if (state is SlideInDataState && task.view == state.view) {
                consumer.toastState = SlideInSnapshot(state)
                // The delayed removal goes through activeQueue like other view work, and
                // removeToast checks the state again when it runs.
                task.view.postDelayed({
                    consumer.activeQueue.queueTask {
                        removeToast(consumer, task.view)
                    }
                }, 4000)
            }
        }
    }

    /**
     * Inflates the toast, fills its title, optional image and colors from state.data, records the
     * root in state.view and adds it to toastContainer. With animated true, the state must already
     * be SlideInDataState: the toast is placed visible without a transition and its 4000 ms
     * removal timer starts here. With false, ToastRevealTask runs the transition and
     * ToastShowDelayAction starts the timer.
     */
    fun showToast(state: SlideInDataState, animated: Boolean) {
        logger.log(TAG, "showing toast $debugTag ${state.data}")
        val container = this.toastContainer!!
        val inflater = LayoutInflater.from(container.context)
        val root = inflater.inflate(R.layout.sister_toast, null)
        // Stored so that ToastShowDelayAction and removeToast can check whether a callback still
        // refers to the toast held in toastState.
        state.view = root
        val toastRoot = root.findViewById<ConstraintLayout>(R.id.clToast)!!.also {
            it.setOnClickListener(InAppClickListener(this, state, it, root))
        }

        val tvTitle = root.findViewById<TextView>(R.id.tvToastTitle)!!
        // Title per model type; any other type shows a fixed placeholder text.
        val text = when (val model = state.data){
            is DeviceIdError -> ResourceHelper.getString(R.string.invalid_device_alert_title)
            is AlertMessage -> model.body
            is GenericError -> model.message
            is SubscriptionExpired -> model.title
            else -> "no title"
        }
        tvTitle.text = text

        // The image starts hidden and is shown only when the model yields a non-null URL after
        // emptyToNull.
        root.findViewById<InternetImageView>(R.id.ivToast)!!.visibility = View.GONE
        val avatarUrl = when (val model = state.data){
            is DeviceIdError -> null
            is AlertMessage -> model.url.emptyToNull()
            is GenericError -> model.detail.emptyToNull()
            is SubscriptionExpired -> model.detail.emptyToNull()
            else -> null
        }
        avatarUrl?.also {
            val ivAvatar = root.findViewById<InternetImageView>(R.id.ivToast)!!
            ivAvatar.setImageResource(R.drawable.ic_avatar_placeholder)
            // The radius is half the image's target width, so a 48 px target gives 24 px and a
            // target width of 0 gives no rounding.
            InternetImageView.loadImage(ivAvatar, it, ivAvatar.targetWidth / 2f)
            ivAvatar.visibility = View.VISIBLE
        }

        // AlertMessage toasts use white text on the red background drawable; other types keep the
        // layout's defaults.
        if (state.data is AlertMessage) {
            tvTitle.setTextColor(ResourceHelper.getColor(R.color.primary_white))
            toastRoot.setBackgroundResource(R.drawable.sister_toast_red)
        }

        container.addView(root)

        val layout = root.findViewById<ConstraintLayout>(R.id.clToastRoot)!!
        // removeToast reads this tag to find the layout to animate out, then clears it, so a
        // second removal of the same view only detaches it.
        root.tag = layout
        if (animated) {
            val current = toastState
            // The caller must have set SlideInDataState before asking for an immediate show; any
            // other state throws here.
            if (current !is SlideInDataState) {
                throw IllegalStateException("Expected ShowingState instead of ${this.toastState}")
            }
            toastState = SlideInSnapshot(current)
            setToastVisible(layout, true)

            root.postDelayed({
                activeQueue.queueTask {
                    removeToast(this, root)
                }
            }, 4000)
        } else {
            // Posting defers the reveal until the view's message queue runs it, after the toast
            // has been attached to the container.
            layout.post(ToastRevealTask(this, layout, root))
        }
    }

    /**
     * Reads the head of the repository list directly, because LiveData does not call onChanged
     * again for a value it already delivered; this runs after a toast is removed and on resume.
     */
    private fun showNextToast() {
        if (toastState is EmptyPanel && isResumed) {
            val notifications = inAppRepository.notificationsLiveData.value
            notifications?.firstOrNull()?.also { notification ->
                activeQueue.queueTask(ConsumeNotificationAction(this, notification))
            }
        } else {
            logger.log(TAG, "Not waiting state for $debugTag")
        }
    }

    /**
     * Registers this object as both lifecycle observer and LiveData observer, and throws
     * IllegalArgumentException if the id does not name a FrameLayout in the activity.
     */
    fun attachToActivity(activity: AppCompatActivity, toastContainerId: Int, debugTag: String) {
        logger.log(TAG, "Register ${debugTag} for $this")
        this.debugTag = debugTag
        toastContainer = activity.findViewById<View>(toastContainerId) as? FrameLayout
        if (toastContainer == null) {
            throw IllegalArgumentException("Could not find frame layout id "
                    + toastContainerId + " in $activity")
        }
        activity.lifecycle.addObserver(this)
        inAppRepository.notificationsLiveData.observe(activity, this)
        activeQueue.attach(activity.lifecycle, logger, TAG)
    }

    override fun onResume(owner: LifecycleOwner) {
        isResumed = true
        // Catches up on notifications that arrived while paused, since onChanged ignored them
        // during that time.
        showNextToast()
    }

    override fun onPause(owner: LifecycleOwner) {
        isResumed = false
    }

    /**
     * toastState is kept here, so onCreate of the next attached activity can recover from it.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        logger.log(TAG, "onDestroy $debugTag")
        inAppRepository.notificationsLiveData.removeObserver(this)
        toastContainer = null
    }

    /**
     * Shows or hides the toast through constraints alone. Visible pins the top of clToast to the
     * parent's top; hidden pins its bottom to the parent's top, so the toast sits above the
     * layout. Both vertical anchors are cleared first so the old one never stays alongside the new
     * one.
     */
    fun setToastVisible(layout: ConstraintLayout, value: Boolean) {
        val constraints = ConstraintSet()
        constraints.clone(layout)
        constraints.clear(R.id.clToast, ConstraintSet.TOP)
        constraints.clear(R.id.clToast, ConstraintSet.BOTTOM)
        if (value) {
            constraints.connect(R.id.clToast, ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                ConstraintSet.TOP)
        } else {
            constraints.connect(R.id.clToast, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                ConstraintSet.TOP)
        }
        constraints.applyTo(layout)
    }

    companion object {
        private val TAG = "InAppNotificationConsumer"

        /**
         * Animates the view out and detaches it: through RemoveToastAction when a layout is
         * tagged, directly otherwise. It returns to EmptyPanel and shows the next toast only when
         * toastState is a SlideInSnapshot for this same view; otherwise the state is left alone.
         */
        fun removeToast(consumer: InAppNotificationConsumer, view: View) {
            val layout = view.tag as? ConstraintLayout
            if (layout != null) {
                consumer.logger.log(TAG, "Animating toast for removal $view")
                view.tag = null
                // Setting visible first fixes the start point, so the following change to hidden
                // is what beginDelayedTransition animates.
                consumer.setToastVisible(layout, true)
                layout.beginDelayedTransition(null, RemoveToastAction(consumer, view))
                consumer.setToastVisible(layout, false)
            } else {
                consumer.logger.log(TAG, "Removing toast 2 $view")
                (view.parent as? ViewGroup)?.removeView(view)
            }

            val toastState = consumer.toastState

            // Computed only for the log message below.
            val viewInToastState = when (toastState) {
                is SlideInDataState -> toastState.view
                is SlideInSnapshot -> toastState.view
                else -> null
            }

            if ((toastState as? SlideInSnapshot)?.view == view) {
                consumer.toastState = EmptyPanel()
                consumer.showNextToast()
            } else {
                consumer.logger.log(TAG, "removal not changing to waiting due to " +
                        "${consumer.toastState} and $viewInToastState != $view")
            }
        }
    }
}
