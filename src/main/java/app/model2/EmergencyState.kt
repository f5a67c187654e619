/*
 * Four emergency button states in declaration order, NOT_LOGGED through TAP_TO_STOP.
 */
package app.model2

enum class EmergencyState {
    NOT_LOGGED,
    TAP_TO_START,
    TAP_TO_CONFIRM,
    TAP_TO_STOP
}
