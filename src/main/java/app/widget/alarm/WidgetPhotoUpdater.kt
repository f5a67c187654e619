/*
 * Applies the result of a contact photo URL lookup to one contact slot of a home-screen widget. On
 * success, Picasso loads the image, centre-crops it, resizes it to the widget image dimension,
 * rounds its corners and places it in the photo view for that position, and the initial-letter
 * view is hidden. On error, the photo view is hidden and the first character of the contact's name
 * is shown instead. Both branches push the changed RemoteViews with updateAppWidget.
 */
package app.widget.alarm

import android.appwidget.AppWidgetManager
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import app.image.bitmap.ResourceHelper
import app.tracker
import com.squareup.picasso.Picasso
import com.evtadex.sister.R
import app.model2.ServerContact
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.extensions.ivContactPhotoId
import app.extensions.tvContactInitialId

class WidgetPhotoUpdater(
    private val device: ServerContact,
    private val position: Int,
    private val views: RemoteViews,
    private val appWidgetId: Int,
    private val appWidgetManager: AppWidgetManager,
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        when (result) {
            is SuccessResult<String> -> {
                val contactPhotoUrl = result.value
                tracker.debug(
                    "MonitoringWidgetProvider",
                    "Device contact photo url for $device.phones: $contactPhotoUrl (position ${position})"
                )
                val ivContactId = ivContactPhotoId(position)
                // Picasso's into for RemoteViews loads asynchronously and updates the widget ids
                // itself once the image arrives. The updateAppWidget call below pushes the
                // visibility changes at once.
                Picasso.get()
                    .load(Uri.parse(contactPhotoUrl))
                    .centerCrop()
                    .resizeDimen(
                        R.dimen.widget_monitor_image_size,
                        R.dimen.widget_monitor_image_size
                    )
                    .transform(
                        RoundedCornersTransformation(
                            ResourceHelper.getDimensionPixelSize2(
                                R.dimen.widget_monitor_image_corner_radius
                            )
                                .toFloat()
                        )
                    )
                    .into(views, ivContactId, intArrayOf(appWidgetId))

                views.setViewVisibility(ivContactId, View.VISIBLE)
                // Alpha 255 is full opacity, the same value the error branch sets.
                views.setInt(ivContactId, "setImageAlpha", 255)
                views.setViewVisibility(tvContactInitialId(position), View.GONE)
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
            is ErrorResult<*> -> {
                tracker.debug(
                    "MonitoringWidgetProvider",
                    "No device contact photo url for $device.phones (position $position). Setting initial letter"
                )

                views.setViewVisibility(ivContactPhotoId(position), View.GONE)
                val firstName = device.name.text
                val tvContactInitialId = tvContactInitialId(position)
                val ivContactId = ivContactPhotoId(position)
                // With an empty name, the text view keeps whatever text it had before, but it is
                // still made visible.
                if (firstName.isNotEmpty()) {
                    views.setTextViewText(tvContactInitialId, firstName[0].toString())
                }
                views.setViewVisibility(tvContactInitialId, View.VISIBLE)
                views.setInt(ivContactId, "setImageAlpha", 255)
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }
    }
}
