/*
 * Formats millisecond durations as mm:ss text, counts whole days until a future epoch time, and
 * returns today's date in the default style. DecimalFormat is not thread-safe, so each thread gets
 * its own formatter.
 */
package app.camera

import app.model2.FormattedTimeDifference
import e.a.c.util.RemoteDataSource
import java.text.DateFormat
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.lang.ThreadLocal
import kotlin.math.max

class TimeFormatter : RemoteDataSource {

    override fun formatMinutesSeconds(id: Long?): String? {
        // Null, zero and negative durations give null, which formatTimeLeft turns into "00:00"
        // flagged true.
        if (id == null || id <= 0) return null

        // Example: 125000 ms gives 5 seconds, 2 minutes and 0 hours, formatted as "02:05". 3600000
        // ms gives 1 hour and the capped text.
        val totalSeconds = (id / 1000) % 60
        val minutes = (id / (1000 * 60)) % 60
        val hours = id / (1000 * 60 * 60)
        // A nonzero hour count caps the text at "59:59".
        return if (hours > 0) {
            "59:59"
        } else {
            formatter.get().let { format ->
                "${format.format(minutes)}:${format.format(totalSeconds)}"
            }
        }
    }

    override fun getCurrentDate() = DateFormat.getDateInstance().format(Date())

    override fun daysUntil(days: Long): Long {
        val current = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

        // The parameter is an epoch time in milliseconds. A past time clamps to zero, and integer
        // division drops partial days, so 47 hours gives 1.
        val differenceInMillis = max(0L, days - current.timeInMillis)
        val differenceInSeconds = differenceInMillis / 1000

        val minutes = differenceInSeconds / 60
        val hours = minutes / 60
        val calculatedDays = hours / 24

        return calculatedDays
    }

    override fun formatTimeLeft(v: Long, remaining: Long): FormattedTimeDifference {
        val result = formatMinutesSeconds(remaining - v)?.let {
            FormattedTimeDifference(it, false)
        } ?: FormattedTimeDifference("00:00", true)

        return result
    }

    companion object {

        private val formatter = object : ThreadLocal<DecimalFormat>() {
            override fun initialValue(): DecimalFormat {
                return DecimalFormat("00")
            }
        }

        private val singleDigitFormatter = object : ThreadLocal<DecimalFormat>() {
            override fun initialValue(): DecimalFormat {
                return DecimalFormat("0")
            }
        }
    }
}
