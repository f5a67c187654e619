/*
 * Holds the minimum gap between accepted clicks and the time of the previous click.
 */
package app.ui.components

class ClickThrottleConfig(
    val minIntervalMillis: Long = 1_500L // Default 1.5 seconds
) {
    var lastClickTime: Long = 0
}
