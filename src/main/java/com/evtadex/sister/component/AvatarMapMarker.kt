/*
 * Keeps one user's avatar marker on a GoogleMap in step with a lifecycle, location updates and
 * user data. The constructor adds the main marker, an alert marker if one is needed, an observer
 * on `data`, and this class as a lifecycle observer. `moveTo` animates the main marker and any
 * alert marker to a new point over 1250 ms. While following, camera centering is queued in slot 1
 * of `activeQueue`. `alertState` holds the alert marker, a looping Lottie drawable whose frames
 * become that marker's icon, and the last frame drawn. `bindUser` compares incoming data with the
 * stored id and avatar URL to decide when to add or clear the alert and reload the avatar.
 */
package com.evtadex.sister.component

import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Property
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.container.DependencyContainer
import app.ui.components.AvatarHelper
import app.ui.components.AvatarMarkerCallback
import app.ui.components.ConfigHolder
import app.ui.components.MarkerVisibilityObserver
import app.ui.components.PersonMarkerRenderer
import app.camera.GeoInterpolator
import app.helper.resources.toPixelSize
import app.model2.GeoPoint
import e.a.c.s.monitoring.UserMonitoringFirebaseData
import app.extensions.anchorCenter
import app.extensions.centerCameraOn
import app.extensions.toLatLngPoint
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.evtadex.sister.R
import com.evtadex.sister.SisterApplication
import com.evtadex.sister.helper.LifecycleActiveQueue

class AvatarMapMarker(
    private val map: GoogleMap,
    geoPoint: GeoPoint,
    owner: LifecycleOwner,
    data: LiveData<*>,
    key: String,
    hasAlert: Boolean
) : DefaultLifecycleObserver {
    internal val iconFactory = PersonMarkerRenderer()
    private val mapSession = DependencyContainer.instance!!.mapSession()
    /**
     * Each new instance replaces the map session's activeQueue with its own, so the session holds
     * the queue of the most recently built marker.
     */
    internal val activeQueue = LifecycleActiveQueue().also {
        mapSession.activeQueue = it
    }
    private val avatarLoader = AvatarHelper(
        SisterApplication.getInstance(),
        DependencyContainer.instance!!.bitmapHelper(),
        DependencyContainer.instance!!.logger()
    )

    /**
     * This is null after removeMarker, and the later calls that use `?.` then do nothing.
     */
    internal var marker: Marker?
    private var positionAnimator: ObjectAnimator? = null
    private val logger = DependencyContainer.instance!!.logger()
    internal val alertState = AvatarMapMarkerState()
    var following = false
    private var userId = ""
    private var avatarUrl: String? = null

    private val avatarListener = AvatarMarkerCallback(this)

    /**
     * The observer is registered before the marker exists. addAlertMarker must run after `marker`
     * is set because it reads `marker!!`.
     */
    init {
        data.observe(owner, MarkerVisibilityObserver(this))
        owner.lifecycle.addObserver(this)

        val options = MarkerOptions().apply {
            position(geoPoint.toLatLngPoint())
            anchorCenter()
            // The avatar sits at z -5, above the alert marker at -10, so the pulse draws beneath
            // it.
            zIndex(-5f)
            icon(BitmapDescriptorFactory.fromBitmap(iconFactory.createMarkerIcon()))
        }

        // The tag carries `key`. The alert marker copies the same tag, so both markers resolve to
        // the same key.
        marker = map.addMarker(options).apply {
            tag = AvatarMapMarkerTag(key)
        }

        if(hasAlert) {
            addAlertMarker(map)
        }

        // Calling onResume directly attaches the queue and resumes any pulse without waiting for a
        // lifecycle event.
        onResume(owner)
    }

    private fun animateMarker(
        marker: Marker,
        pointTo: LatLng,
        interpolator: GeoInterpolator
    ) : ObjectAnimator {
        // moveTo calls this once for each marker, so with an alert present the same camera task is
        // queued into slot 1 twice. setFollowing(false) clears that slot.
        if(following) {
            activeQueue.putSlotTask(1) {
                map.centerCameraOn(pointTo)
            }
        }

        /* Set the target once and restore the current position before animating */
        val position = marker.position
        marker.position = pointTo
        marker.position = position

        // The animator drives the Marker "position" property through the GeoInterpolator-backed
        // evaluator. With setAutoCancel, starting it cancels any other ObjectAnimator on the same
        // marker and property.
        val result = ObjectAnimator.ofObject(
            marker,
            Property.of(Marker::class.java, LatLng::class.java, "position"),
            AvatarMapMarkerLatLngEvaluator(interpolator),
            pointTo
        ).apply {
            duration = 1250
            setAutoCancel(true)
            start()
        }

        return result
    }

    /**
     * onResume and onPause pair up: the pulse pauses with the lifecycle and resumes with it.
     */
    override fun onResume(owner: LifecycleOwner) {
        activeQueue.attach(owner.lifecycle, logger, "AvatarMapMarker")
        alertState.pulseOverlay?.resumeAnimation()
    }

    private fun addAlertMarker(map: GoogleMap) {
        alertState.apply {
            // Calling this a second time without clearAlert throws. bindUser avoids that by
            // checking that alertMarker is null first.
            if(pulseOverlay != null || alertMarker != null) {
                throw IllegalStateException(
                    "Double initialisation of internal resources"
                )
            }
        }

        val targetSize = R.dimen.marker_alert_target_size.toPixelSize()
        val sourceSize = R.dimen.marker_alert_source_size.toPixelSize()

        alertState.alertMarker = map.addMarker(MarkerOptions().apply {
            position(marker!!.position)
            anchorCenter()
            zIndex(-10f)
            // The first icon is a blank bitmap of targetSize; it is replaced when the first Lottie
            // frame is drawn.
            icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888)))
        }).apply {
            tag = this@AvatarMapMarker.marker!!.tag
        }

        alertState.pulseOverlay = LottieDrawable().apply animator@{
            // The composition loads asynchronously. AvatarMapMarkerPulseListener starts playback
            // once it arrives.
            LottieCompositionFactory.fromRawRes(
                SisterApplication.getInstance(),
                R.raw.btn_alert_pulsating_idle).addListener(AvatarMapMarkerPulseListener(
                pulseDrawable = this,
                targetSize = targetSize,
                sourceSize = sourceSize))
            addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener {
                // Frames already drawn are skipped. lastFrame goes back to -1 in clearAlert, so
                // the first frame of a new pulse is always drawn.
                if(frame == alertState.lastFrame) {
                    return@AnimatorUpdateListener
                } else {
                    alertState.lastFrame = this@animator.frame
                }

                // A new bitmap is created for each distinct frame and handed to the marker as its
                // icon.
                val bitmap = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                this@animator.draw(canvas)
                alertState.alertMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
            })
        }
    }

    /**
     * Both running animations are cancelled before new ones start. The alert animator is only
     * created when an alert marker exists.
     */
    fun moveTo(geoPoint: GeoPoint) {
        positionAnimator?.cancel()
        alertState.alertAnimator?.cancel()

        positionAnimator = marker?.let { animateMarker(it,
            pointTo = geoPoint.toLatLngPoint(),
            interpolator = ConfigHolder.interpolator)
        }

        alertState.alertAnimator = alertState.alertMarker?.let { animateMarker(it,
            pointTo = geoPoint.toLatLngPoint(),
            interpolator = ConfigHolder.interpolator)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        alertState.pulseOverlay?.apply {
            pauseAnimation()
        }
    }

    /**
     * Removes the main marker and then the alert resources. After this, moveTo and following do
     * nothing.
     */
    fun removeMarker() {
        positionAnimator?.cancel()
        positionAnimator = null

        marker?.remove()
        marker = null

        clearAlert()
    }

    /**
     * Listeners are removed before cancelAnimation, so cancelling triggers none of them and no
     * frame is drawn onto the marker being removed.
     */
    fun clearAlert() {
        alertState.pulseOverlay?.apply {
            removeAllAnimatorListeners()
            removeAllUpdateListeners()
            cancelAnimation()
        }
        alertState.pulseOverlay = null
        alertState.lastFrame = -1
        alertState.alertMarker?.remove()
        alertState.alertMarker = null
    }

    /**
     * The `following` property already produces a JVM setter named setFollowing. The JvmName
     * annotation renames this function to avoid that clash.
     */
    @JvmName("applyFollowing")
    fun setFollowing(status: Boolean) {
        following = status

        // Enabling follow centers the camera on the current position at once, with animation.
        // Disabling removes slot 1, which drops any centering still queued.
        if(status) {
            activeQueue.putSlotTask(1) {
                marker?.apply {
                    position?.let {
                        map.centerCameraOn(it, animated =  true)
                    }
                }
            }
        } else {
            activeQueue.removeSlot(1)
        }
    }

    /**
     * Null data only clears the alert; the avatar marker stays on the map.
     */
    fun bindUser(data: UserMonitoringFirebaseData?) {
        if(data != null) {
            var avatarChanged = false

            if(userId != data.ownerUsername) {
                userId = data.ownerUsername
                avatarChanged = true
            }

            if(data.isAlert && alertState.alertMarker == null) {
                addAlertMarker(map)
            } else if(!data.isAlert && alertState.alertMarker != null) {
                clearAlert()
            }

            // An empty avatar URL never overwrites the stored one, so a previously loaded avatar
            // is kept.
            if(data.ownerAvatar.isNotEmpty() && data.ownerAvatar != avatarUrl) {
                avatarUrl = data.ownerAvatar
                avatarChanged = true
            }

            if(avatarChanged) {
                logger.info("AvatarMapMarker",
                    "Requesting user monitoring avatar change for $data")

                // A URL takes priority over initials. If both the URL and userId are empty,
                // nothing is loaded.
                when {
                    avatarUrl?.isNotEmpty() == true -> {
                        avatarLoader.loadAvatar(avatarUrl!!, userId, avatarListener)
                    }
                    userId.isNotEmpty() -> {
                        avatarLoader.drawInitialsAvatar(userId, avatarListener)
                    }
                }
            }
        } else if(alertState.alertMarker != null) {
            clearAlert()
        }
    }

    class AvatarMapMarkerTag(val key: String)

    /**
     * Scales the loaded animation by targetSize / sourceSize and loops it. For example, target 120
     * and source 60 give ratio 2, so a 100×100 drawable gets bounds of 200×200.
     */
    private class AvatarMapMarkerPulseListener(
        private val pulseDrawable: LottieDrawable,
        private val targetSize: Int,
        private val sourceSize: Int): LottieListener<LottieComposition> {

        override fun onResult(result: LottieComposition) {
            result.apply {
                pulseDrawable.setComposition(this)
                /* Scale the animation from its source size to the target size */
                val ratio = targetSize.toFloat() / sourceSize
                pulseDrawable.setBounds(0, 0, (pulseDrawable.intrinsicWidth * ratio).toInt(), (pulseDrawable.intrinsicHeight * ratio).toInt())
                pulseDrawable.repeatCount = ValueAnimator.INFINITE
                pulseDrawable.playAnimation()
            }
        }
    }

    /**
     * Adapts GeoInterpolator to the TypeEvaluator that ObjectAnimator needs for LatLng values.
     */
    private class AvatarMapMarkerLatLngEvaluator(
        private val interpolator: GeoInterpolator
            ) : TypeEvaluator<LatLng> {
        override fun evaluate(fraction: Float, startValue: LatLng, endValue: LatLng): LatLng {
            return interpolator.interpolate(fraction, startValue,  endValue)
        }
    }

    /**
     * lastFrame -1 means no frame has been drawn yet.
     */
    class AvatarMapMarkerState(
        var pulseOverlay: LottieDrawable? = null,
        var lastFrame: Int = -1,
        var alertMarker: Marker? = null,
        var alertAnimator: ObjectAnimator? = null
    )
}
