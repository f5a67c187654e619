package e.a.c.util

import app.model2.FormattedTimeDifference

interface RemoteDataSource {
    fun getCurrentDate(): String
    /**
     * Accepts a null id; the text is null when there is nothing to show.
     */
    fun formatMinutesSeconds(input: Long?): String?
    fun daysUntil(resolve: Long): Long
    fun formatTimeLeft(id: Long, duration: Long): FormattedTimeDifference
}
