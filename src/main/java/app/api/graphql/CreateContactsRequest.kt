/*
 * Sends a batch of device contacts to contacts:CreateContacts and parses the contacts the server
 * returns. Each contact becomes one JSON item; the reply's contacts go through ContactParser, and
 * any that fail to parse are dropped.
 */
package app.api.graphql

import app.model2.DeviceContact
import app.model2.ServerContact
import app.extensions.asObjects
import org.json.JSONArray
import org.json.JSONObject

class CreateContactsRequest(contacts: List<DeviceContact>) : ApiOperation<List<ServerContact>>() {
    override val endpoint get() = operationName
    val operationName = "contacts:CreateContacts"
    /**
     * An empty list still sends "contacts" as an empty array.
     */
    val payload = JSONObject().let {
        val array = JSONArray()
        for (contact in contacts) {
            val item = JSONObject()
            // putOpt leaves out "email" when it is null; name and label are sent as their text
            // values.
            item.put("fullName", contact.name.text).putOpt("email", contact.email).put("label", contact.label.text).put("phone", contact.msisdn)
            array.put(item)
        }
        it.put("contacts", array)
        serializeInput(it)
    }

    override fun parseResponse(response: JSONObject): List<ServerContact> {
        checkErrors(response)
        val contacts = response.getJSONObject("data").getJSONObject("createContacts").getJSONArray("contacts")
        // Unparseable entries are skipped, so the result can be shorter than the list that was
        // sent.
        val result = contacts.asObjects().mapNotNull(ContactParser).toMutableList()
        return result
    }

    override val httpMethod get() = payload
    override val isSecure: Boolean = true
}
