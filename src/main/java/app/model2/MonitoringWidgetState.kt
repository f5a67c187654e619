package app.model2

/** State of the monitoring widget. */
data class MonitoringWidgetState(

    val isRemoteMonitoringForWidgetActive: Boolean,

    var monitoringContactLocalCheckIds: Set<ServerContactId>
) : Value
