package e.a.c.util

import app.model2.FormattedTimeDifference

interface RemoteDataSource {
    fun getName(): String
    /**
     * Accepts a null id; the text is null when there is nothing to show.
     */
    fun formatId(input: Long?): String?
    fun estimateDuration(resolve: Long): Long
    fun findRoute(id: Long, duration: Long): FormattedTimeDifference
}
