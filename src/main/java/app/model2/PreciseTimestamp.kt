package app.model2

/**
 * The timestamp the model2 classes name: the one in e.a.c.s.monitoring.
 */
typealias PreciseTimestamp = e.a.c.s.monitoring.PreciseTimestamp
