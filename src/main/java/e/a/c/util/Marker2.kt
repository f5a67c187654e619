/*
 * Empty marker type; EventBus accepts only events implementing it.
 */
package e.a.c.util

interface Marker2
