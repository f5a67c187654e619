package app.model2

/** This text as a [MonitoringUuid]. */
fun String.monitoringUuid(): MonitoringUuid = MonitoringUuid(this)
