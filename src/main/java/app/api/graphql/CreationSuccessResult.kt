/*
 * Successful CreationResult case; its data class equality compares the carried EmergencyAlert.
 */
package app.api.graphql

import app.model2.EmergencyAlert

data class CreationSuccessResult (
    val emergencyAlert: EmergencyAlert
) : CreationResult()
