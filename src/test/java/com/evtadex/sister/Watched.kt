package com.evtadex.sister

import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Another phone's side, played on the backend stand-in: [owner] signs up and starts a monitoring shared with
 * the phone number [contactPhone]; the stored session is then that owner's (log the watcher in after it).
 * Returns the monitoring's token.
 */
fun StartRun.shareTripWith(owner: String, ownerPhone: String, contactPhone: String): String {
    logInNewAccount("$owner@example.com", "secret123", ownerPhone, "ES")
    fun call(op: String, input: JSONObject): JSONObject {
        val request = JSONObject().put("id", op).put("variables", JSONObject().put("input", input))
        val connection = URL(backend.url + "/").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Authorization", "JWT " + store.token)
        connection.setRequestProperty("X-Device-ID", store.getOrCreateDeviceId())
        connection.outputStream.use { it.write(request.toString().toByteArray()) }
        return JSONObject(connection.inputStream.bufferedReader().readText()).getJSONObject("data")
    }
    val contact = call("contacts:CreateContacts", JSONObject().put("contacts", JSONArray().put(
        JSONObject().put("fullName", "Me").put("label", "mobile").put("phone", "+34$contactPhone"))))
        .getJSONObject("createContacts").getJSONArray("contacts").getJSONObject(0).getString("id")
    return call("monitorings:CreateMonitoring", JSONObject().put("contacts", JSONArray().put(contact)).put("duration", 30))
        .getJSONObject("createMonitoring").getJSONObject("monitoring").getString("token")
}
