/*
 * Holds an alert's optional title, body and link, tagged "Alert" through TaggedModel.
 */
package app.model2

class AlertMessage(
    val title: String?,
    val body: String?,
    val url: String?
) : TaggedModel("Alert")
