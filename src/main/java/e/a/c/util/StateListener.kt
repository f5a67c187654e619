package e.a.c.util

interface StateListener {
    fun clearShortcuts()
    /**
     * Called with whether the alarm is on, each time it starts or stops.
     */
    fun updateAlarmShortcut(isAlarmOn: Boolean)
}
