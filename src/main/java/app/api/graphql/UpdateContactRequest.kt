/*
 * Updates one server contact through contacts:UpdateContact and parses the contact returned in the
 * reply. The payload always carries the id, adds the name and email only when they are non-null,
 * and builds a phones array from whichever of the two phone arguments is given.
 */
package app.api.graphql

import app.model2.MsisdnAccount
import app.model2.MsisdnSubscriber
import app.model2.ServerContact
import app.extensions.parseServerContact
import org.json.JSONArray
import org.json.JSONObject

class UpdateContactRequest(id: String, fullName: String?, email: String?, secondaryPhone: MsisdnAccount?, otherPhone: MsisdnSubscriber?) : ApiOperation<ServerContact>() {
    override val endpoint get() = operationName
    val operationName = "contacts:UpdateContact"
    /**
     * putOpt leaves out null fullName and email, so only the given fields are sent.
     */
    val payload = JSONObject().put("id", id).putOpt("fullName", fullName).putOpt("email", email).let {
        val phones = JSONArray()
        // Each phone present adds a labelled entry, secondary first and other second.
        if (secondaryPhone != null) {
            val phone = JSONObject()
            phone.put("label", "secondary")
            phone.put("phone", secondaryPhone.msisdn)
            phones.put(phone)
        }
        if (otherPhone != null) {
            val phone = JSONObject()
            phone.put("label", "other")
            phone.put("phone", otherPhone.msisdn)
            phones.put(phone)
        }
        // "phones" is always sent and is an empty array when both phones are null.
        it.put("phones", phones)
        serializeInput(it)
    }

    override fun parseResponse(response: JSONObject): ServerContact {
        checkErrors(response)
        val contact = response.getJSONObject("data").getJSONObject("updateContact").getJSONObject("contact")
        // A contact that parses to null makes the !! throw.
        return contact.parseServerContact()!!
    }

    override val httpMethod get() = payload
    override val isSecure: Boolean = true
}
