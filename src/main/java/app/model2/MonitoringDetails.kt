/*
 * Declares the token, username, optional avatar and phone that UserMonitoring implements.
 */
package app.model2

interface MonitoringDetails {
    val token: String
    val username: String
    val avatar: String?
    val msisdn: MainPhone
}
