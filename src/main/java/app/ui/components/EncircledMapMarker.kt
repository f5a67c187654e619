package app.ui.components

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.image.bitmap.ResourceHelper
import app.container.ServiceLocator
import app.domain.Logger2 as Logger
import app.model2.GeoPoint
import app.model2.Monitoring
import app.extensions.anchorCenter
import app.util.centerCameraOnZ2
import app.extensions.inflateView
import app.extensions.setMaxWidthTo70PercentScreenWidth
import app.extensions.toLatLng
import app.extensions.toLatLngPoint
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.ui.IconGenerator
import com.evtadex.sister.R
import com.evtadex.sister.SisterApplication
import com.evtadex.sister.helper.LifecycleActiveQueue
import java.util.Timer
import java.util.TimerTask

/**
 * Renders a person marker on a Google Map, together with a countdown or a full marker with an address.
 */
class EncircledMapMarker {

    /**
     * The map where the markers should be added.
     */
    internal var googleMap: GoogleMap? = null

    /**
     * The marker currently shown on the map.
     */
    internal var marker: Marker? = null

    /**
     * The circle around the marker.
     */
    private var circle: Circle? = null

    /**
     * The last location passed into this marker.
     */
    var lastLocation: GeoPoint? = null

    /**
     * If the map is set, indicates if the marker was already added to the map, in order to
     * animate once the first update, not others.
     */
    private var addedToMap: Boolean = false

    /**
     * Timer to trigger the updates of the duration countdown, if the marker is part of a
     * countdown type marker.
     */
    var timer: Timer? = null

    /**
     * The time counter to be animated, or `null`, if the countdown isn't used as substitute
     * marker.
     */
    var timeCounter: Monitoring? = null

    /**
     * Turn this on to create full markers instead of abbreviated markers. Full markers include
     * the address of the person the marker belongs to, if available.
     */
    var isFull: Boolean = false
        set(value) {
            // Only a real change acts. Turning full mode off clears the address state so a later
            // enable geocodes again, and drops the current marker.
            val oldValue = field
            field = value
            if (oldValue != value) {
                if (!value) {
                    addressHolder.request(null)
                    addressHolder.addressCache.setValue(null)
                    addressHolder.lastRequestTime = 0
                    addressHolder.lastGeocodedPoint = null
                    removeMarker()
                }
                reloadMarker()
            }
        }

    /**
     * Indicates if the marker currently added was created as a duration or address marker.
     */
    private var isPartial = false

    /**
     * Can be used to disable animations of the map on the camera, to prevent scrolling after
     * the view is hidden.
     */
    var enabled = true

    /**
     * Queue for the marker updates.
     */
    private val queue = LifecycleActiveQueue()

    /**
     * Our log.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    internal val logger: Logger = ServiceLocator.getLogger()

    /**
     * Address loading helper.
     */
    private var addressHolder = ReverseGeocoderState(logger)

    /**
     * Adds this marker to the given map. If one is already set and will be replaced, a warning
     * is logged.
     */
    fun attachMap(googleMap: GoogleMap) {
        logger.info("EncircledMapMarker", "addMap $googleMap, has now ${this.googleMap}")
        // A marker on the old map must be removed first. Otherwise updateMarkers would see a
        // non-null marker and only move it instead of adding one to the new map.
        if (this.googleMap != null) {
            logger.log(Logger.Level.WARNING, "Google map shouldn't be added twice to a map, but who cares",
                    "EncircledMapMarker")
            removeMarker()
        }
        this.googleMap = googleMap
        updateMarkers(googleMap)
    }

    /**
     * Replaces a duration or address marker with the simple own marker.
     */
    fun switchToPartialMarker() {
        // addOwnMarker needs a location. There is nothing to replace when the own marker is
        // already shown.
        if (lastLocation == null || !isPartial) {
            return
        }
        googleMap?.let { g ->
            logger.info("EncircledMapMarker", "Changed to partial marker")
            marker?.remove()
            marker = addOwnMarker(g)
        }
    }

    /**
     * Removes the markers and cleans the map. Called when this instance should not provide
     * objects on the map anymore. Can be reanimated by adding it again.
     */
    fun destroyMap() {
        logger.info("EncircledMapMarker", "destroyMap of $googleMap")
        removeMarker()
        googleMap = null
    }

    /**
     * Adds a marker to the given map, which highlights the current remaining duration.
     */
    @Suppress("JoinDeclarationAndAssignment")
    fun addDurationMarker(c: GoogleMap): Marker {
        val m: Marker
        // Set before building. If no icon can be made, addOwnMarker resets it to false.
        isPartial = true
        val duration: Long? = timeCounter?.remainingMillis
        val icon: BitmapDescriptor?
        if (duration == null) {
            // With no countdown, a full marker shows the cached address bubble. Without an address
            // it falls back to the own marker.
            if (isFull) {
                logger.info("EncircledMapMarker", "Requested full marker but there is no duration for a time counter!")
                val address = addressHolder.addressCache.value
                if (address != null) {
                    val art = IconGenerator(SisterApplication.getInstance())
                    art.setBackground(ResourceHelper.getDrawable(android.R.color.transparent))
                    val bubble = inflateView(R.layout.map_address_bubble_white_with_self)
                    val bubbleText = bubble.findViewById<TextView>(R.id.amu_text)
                    if (bubbleText != null) {
                        bubbleText.setMaxWidthTo70PercentScreenWidth()
                    }
                    art.setContentView(bubble)
                    val bitmap = art.makeIcon(address)
                    icon = BitmapDescriptorFactory.fromBitmap(bitmap)
                } else {
                    logger.info("EncircledMapMarker", "Requested address marker but there is no address at the moment")
                    icon = null
                }
            } else {
                logger.info("EncircledMapMarker", "Requested full marker but there is no duration for a time counter!")
                icon = null
            }
        } else {
            val art = IconGenerator(SisterApplication.getInstance())
            val durationStr: String = when {
                // Example: 125000 ms gives 2 min 5 s, and 3780000 ms gives 1 h 3 min. Below one
                // minute only whole seconds are shown.
                duration < 60 * 1000 -> {
                    // Seconds
                    ResourceHelper.getFormattedString(R.string.map_duration_from_self_in_s, (duration / 1000).toInt())
                }
                duration < 60 * 60 * 1000 -> {
                    // Minutes
                    val minutes = duration / (60 * 1000)
                    val seconds = (duration % (60 * 1000)) / 1000
                    ResourceHelper.getFormattedString(R.string.map_duration_from_self_in_m, minutes.toInt(), seconds.toInt())
                }
                else -> {
                    // Hours
                    val hours = duration / (60 * 60 * 1000)
                    val minutes = (duration % (60 * 60 * 1000)) / (60 * 1000)
                    ResourceHelper.getFormattedString(R.string.map_duration_from_self_in_h, hours.toInt(), minutes.toInt())
                }
            }
            art.setBackground(ResourceHelper.getDrawable(android.R.color.transparent))
            val bubble = inflateView(R.layout.map_text_bubble_white_with_self)
            val bubbleText = bubble.findViewById<TextView>(R.id.amu_text)
            if (bubbleText != null) {
                bubbleText.setMaxWidthTo70PercentScreenWidth()
            }
            art.setContentView(bubble)
            val bitmap = art.makeIcon(durationStr)
            icon = BitmapDescriptorFactory.fromBitmap(bitmap)
        }
        // The anchor puts the bubble's bottom tip, not its centre, on the location.
        if (icon != null) {
            val opt = MarkerOptions()
            opt.zIndex(100f)
            opt.position(lastLocation!!.toLatLngPoint())
            opt.anchor(0.5f, 0.95f)
            opt.icon(icon)
            m = c.addMarker(opt)
            m.tag = MarkerTag(true)
        } else {
            // No duration or address icon available, so the plain own marker is shown.
            m = addOwnMarker(c)
        }
        return m
    }

    /**
     * Adds the basic own marker icon to the given map.
     */
    fun addOwnMarker(c: GoogleMap): Marker {
        isPartial = false
        val opt = MarkerOptions()
        opt.zIndex(100f)
        // Precondition: lastLocation must be set, or this throws.
        opt.position(lastLocation!!.toLatLngPoint())
        opt.anchorCenter()
        opt.infoWindowAnchor(0.5f, 0.4f)
        opt.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_own_padding))
        val m = c.addMarker(opt)
        m.tag = MarkerTag(false)
        return m
    }

    /**
     * Removes current markers from the map.
     */
    fun removeMarker() {
        // The circle is only removed together with a marker. With no marker, the circle is left
        // untouched.
        marker?.let {
            it.remove()
            marker = null
            circle?.remove()
            circle = null
        }
    }

    /**
     * Reload the full/address marker, based on the current partial/full state, maps, and
     * location.
     */
    fun reloadMarker() {
        // Runs on the lifecycle queue in slot 2. Removing first makes updateMarkers build a fresh
        // marker of the current type instead of moving the old one.
        queue.putSlotTask(2) {
            removeMarker()
            googleMap?.let {
                updateMarkers(it)
            }
        }
    }

    /**
     * Used to update and animate the markers. Must be called in order to start loading.
     */
    fun resume(lifecycleOwner: LifecycleOwner) {
        // Each resume starts a new timer, so a second call without one being cleared is rejected.
        if (timer != null) {
            throw IllegalStateException("Can't resume twice the marker timer!")
        }
        queue.attach(lifecycleOwner.lifecycle, logger, "EncircledMapMarker")

        val timer = Timer()
        this.timer = timer
        // Fires immediately and then every 1000 ms on a timer thread. It only enqueues a refresh,
        // and only for a running, non-alert countdown with a known location.
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Only need to call it if there's a timeCounter registered
                val timeCounter = timeCounter
                if (timeCounter != null && timeCounter.duration != 0 && lastLocation != null && this@EncircledMapMarker.timeCounter?.isAlert != true) {
                    queue.putSlotTask(1, MarkerRefreshAction(this@EncircledMapMarker))
                }
            }
        }, 0, 1000)

        // Geocoder updated callback
        addressHolder.addressCache.observe(lifecycleOwner, Observer { geocoderName ->
            queue.putSlotTask(3, GeocoderReloadAction(this@EncircledMapMarker, geocoderName))
        })
    }

    /**
     * Changes the location of the markers. If this object is associated to an already added map,
     * adds those markers immediately to the map as well.
     */
    fun updateMarkers(c: GoogleMap) {
        // Without a known location nothing is drawn or moved.
        val location = lastLocation ?: return
        val newPosition = location.toLatLng()
        if (isFull) {
            addressHolder.request(location)
        }

        if (marker == null) {
            // && binds tighter than ||. An alert, or a zero duration outside full mode, gives the
            // own marker; anything else tries a duration or address marker.
            marker = if (timeCounter?.isAlert == true || (timeCounter?.duration ?: 0) == 0 && !isFull) {
                addOwnMarker(c)
            } else {
                addDurationMarker(c)
            }
            val circleOptions = CircleOptions()
            circleOptions.center(newPosition)
            circleOptions.zIndex(-7f) // Put below the marker
            // The accuracy circle is never drawn smaller than 16 metres.
            circleOptions.radius(if (location.radius < 16) 16.0 else location.radius.toDouble())
            circleOptions.fillColor(ResourceHelper.getColor2(R.color.marker_circle))
            circleOptions.strokeWidth(0f)
            circle = c.addCircle(circleOptions)
        } else {
            // An existing marker is only moved. Changing its type needs removeMarker first.
            marker!!.position = newPosition
            circle?.let {
                it.center = newPosition
                it.radius = if (location.radius < 16) 16.0 else location.radius.toDouble()
            }
        }

        if (enabled) {
            var animate = false
            // The camera animates only on the first update after being enabled. Disabling resets
            // this so the next enabled update animates again.
            if (!addedToMap) {
                addedToMap = true
                animate = true
            }
            c.centerCameraOnZ2(newPosition, animate = animate)
        } else {
            addedToMap = false
        }
    }

    /**
     * True for bubble markers from addDurationMarker, false for the plain own marker.
     */
    class MarkerTag(val isFull: Boolean)
}
