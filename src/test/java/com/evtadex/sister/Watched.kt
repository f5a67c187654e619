package com.evtadex.sister

import org.json.JSONArray
import org.json.JSONObject

/**
 * Another phone's side, played on the backend stand-in: [owner] signs up and starts a monitoring shared with
 * the phone number [contactPhone]; the stored session is then that owner's (log the watcher in after it).
 * Returns the monitoring's token.
 */
fun StartRun.shareTripWith(owner: String, ownerPhone: String, contactPhone: String): String =
    shareTrip(logInNewAccount("$owner@example.com", "secret123", ownerPhone, "ES").getString("token"), contactPhone)

/** The account of [ownerToken], on its own phone, starts a monitoring shared with the phone number [contactPhone]; returns its token. */
fun StartRun.shareTrip(ownerToken: String, contactPhone: String): String {
    fun post(op: String, input: JSONObject) = call(op, JSONObject().put("input", input), ownerToken)
    val contact = post("contacts:CreateContacts", JSONObject().put("contacts", JSONArray().put(
        JSONObject().put("fullName", "Me").put("label", "mobile").put("phone", "+34$contactPhone"))))
        .getJSONObject("createContacts").getJSONArray("contacts").getJSONObject(0).getString("id")
    return post("monitorings:CreateMonitoring", JSONObject().put("contacts", JSONArray().put(contact)).put("duration", 30))
        .getJSONObject("createMonitoring").getJSONObject("monitoring").getString("token")
}
