/*
 * Draws a heat-map tile overlay of points fetched around the user's location, active only for
 * premium users at close zoom. A location change passes through a throttle, then starts a fetch
 * whose successful result replaces the stored points and rebuilds the overlay. An error resets the
 * throttle. Both the fetch use case and the points repository subscribe to one lifecycle queue.
 * `refresh` re-applies the enabled state and replays the last location. In the dev flavor, a debug
 * circle follows that location.
 */
package app.ui.components

import app.domain.Logger2
import app.container.DependencyContainer
import app.home.ExtractGetMonitoringStatusLambda
import app.homemap.HomeMapZoom
import app.image.bitmap.ResourceHelper
import app.model2.GeoPoint
import app.result.ErrorResult
import app.result.SuccessResult
import app.usecase.GetHeatMapPointsTask
import app.usecase.GetHeatMapPointsUseCase
import app.util.dpToPx
import app.extensions.toLatLngPoint
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.maps.android.heatmaps.Gradient
import com.google.maps.android.heatmaps.HeatmapTileProvider
import com.evtadex.sister.BuildConfig
import com.evtadex.sister.R
import com.evtadex.sister.helper.LifecycleActiveQueue

class HeatMapHelper(tag: String) {
  val tag = "HeatMapHelper $tag"
  val logger = DependencyContainer.instance.logger()
  val queue = LifecycleActiveQueue()
  val pointsRepository = ExtractGetMonitoringStatusLambda(DependencyContainer.instance).also { it.subscribe(queue) }
  val points = ArrayList<LatLng>()
  val safePointsFetcher = GetHeatMapPointsUseCase(
    DependencyContainer.instance.heatMapApi(),
    DependencyContainer.instance.createDaoSource(),
  ).also {
    it.onResponse(DependencyContainer.instance.executor())
    it.onRequest(DependencyContainer.instance.logger())
    it.subscribe(queue)
  }
  var map:GoogleMap? = null
  var heatmapProvider:HeatmapTileProvider? = null
  var heatmapOverlay:TileOverlay? = null
  var debugCircle:Circle? = null
  var premiumEnabled = false
  var lastLocation:GeoPoint?=null
  val throttle = GeoPointThrottle(100.0, 60_000L)
  var zoom = 0f

  fun isEnabled() = premiumEnabled && isCloseZoom(zoom)

  fun isCloseZoom(z: Float): Boolean = HomeMapZoom.levelFor(z) == HomeMapZoom.ZoomLevel.CLOSE

  fun refresh() {
    // When the heat map is disabled, an empty list is passed so that `updateOverlay` takes its
    // teardown path.
    updateOverlay(if (isEnabled()) points else listOf())
    onLocationChanged(lastLocation)
  }

  fun updateOverlay(points:List<LatLng>) {
    // Teardown drops the overlay and provider, clears the fetcher's points and resets the
    // throttle, so the next location triggers a fresh request.
    if(points.isEmpty()) {
      heatmapOverlay?.remove()
      heatmapOverlay = null
      heatmapProvider = null
      safePointsFetcher.points.clear()
      throttle.reset()
    } else {
      val mapApp = map
      if (mapApp != null) {
        // The provider is built once, with the radius for the zoom at that time. Later calls only
        // swap in new data, so the radius changes only after a teardown.
        if (heatmapProvider == null) {

          val colors = intArrayOf(
            ResourceHelper.getColor2(R.color.heatmap_invisible),
            ResourceHelper.getColor2(R.color.heatmap_low), // low
            ResourceHelper.getColor2(R.color.heatmap_high) // high

          )

          val startPoints = floatArrayOf(
            0.0f,
            0.1f,
            1.0f
          )

          val colorMap = Gradient(colors, startPoints, 512)

          val builder = HeatmapTileProvider.Builder().radius(radiusForZoom(zoom)).gradient(colorMap).opacity(
            0.8
          ).data(points)
          
          heatmapProvider = builder.build()

        } else {
          heatmapProvider?.setData(points)
        }
        // The existing overlay keeps cached tiles drawn from the old data, so the cache must be
        // cleared for the new points to show.
        if (heatmapOverlay != null)
          heatmapOverlay?.clearTileCache()
        else {
          // The overlay sits at z-index -30, below the debug circle at -29, and starts visible
          // only at close zoom.
          val to = TileOverlayOptions()
            .zIndex(-30.0f)
            .visible(isCloseZoom(zoom))
            .tileProvider(heatmapProvider)

          heatmapOverlay = mapApp.addTileOverlay(to)
        }
      }
    }
  }

  /**
   * Interpolates linearly between 5 and 50 dp for zooms from 13.5 to 17, then converts to pixels
   * and clamps the result to 10..50 px. For example, zoom 15.25 gives perc 0.5, so t = 45 * 0.5 +
   * 5 = 27 dp.
   */
  fun radiusForZoom(zoom: Float): Int {

    val max = 50
    val min = 5
    val range = max - min

    // zoom levels between which the radius grows from min to max
    val zoomRange = 17.0f - 13.5f
    val t = when {
      zoom < 13.5f -> min
      zoom > 17.0f -> max

      else -> {
        val perc = (zoom - 13.5f) / zoomRange
        (range * perc + min).toInt()
      }
    }


    logger.debug(tag, "Setting point $t for zoom level $zoom")
    return Math.max(10, Math.min(50, dpToPx(t)))
  }

  /**
   * Stores the location [h] and, while the heat map is enabled, requests the safe points around it.
   */
  fun onLocationChanged(h:GeoPoint?) {
    // The location is stored even while disabled, so that `refresh` can replay it once the heat
    // map turns on.
    lastLocation = h
    if(isEnabled()) {
      if(throttle.shouldUpdate(h)) {
        throttle.record(h!!)
        logger.debug(tag, "Asking safe points around $h")
        safePointsFetcher.execute({ p1 ->
          logger.debug(tag, "Asking safe points around $h got $p1")
          when (p1) {
            is SuccessResult -> {
              val list = p1.value
              points.clear()
              points.addAll(list.map { c -> c.toLatLngPoint() })
              updateOverlay(points)
            }
            is ErrorResult -> {
              logger.logException(Logger2.LogLevel.E, "Failure getting points around $h", p1.exception, tag)
              // Resetting after a failure lets the next location change retry straight away.
              throttle.reset()
            }
          }
        }, GetHeatMapPointsTask(safePointsFetcher, h, true))
      }
    }
    // A 1000 m outline circle marks the queried location, only in the dev flavor while enabled. In
    // every other case any existing circle is removed.
    if(h != null && isEnabled() && BuildConfig.FLAVOR == "dev") {
      if (debugCircle == null) {
        val gm = map
        debugCircle = gm?.addCircle(
          CircleOptions()
            .center(h.toLatLngPoint())
            .zIndex(-29.0f)
            .radius(1000.0)
            .strokeColor(ResourceHelper.getColor2(R.color.primary_pink))
            .strokeWidth(1f)
        )
      } else {
        debugCircle?.let {
          it.center = h.toLatLngPoint()
        }
      }
    } else {
      debugCircle?.remove()
      debugCircle = null
    }
  }
}
