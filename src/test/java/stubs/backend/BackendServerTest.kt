package stubs.backend

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

/** Drives the backend stand-in over HTTP the way the app's client does: sign up, log in, monitor, bad token. */
class BackendServerTest {

    private val server = BackendServer(0).start()

    @After
    fun tearDown() = server.stop()

    @Suppress("UNCHECKED_CAST")
    private fun call(id: String, variables: Map<String, Any?>, token: String? = null, to: BackendServer = server): Map<String, Any?> {
        val connection = URL(to.url + "/").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.setRequestProperty("X-Device-ID", "device1")
        token?.let { connection.setRequestProperty("Authorization", "JWT $it") }
        connection.outputStream.use { it.write(Json.write(mapOf("id" to id, "variables" to variables)).toByteArray()) }
        return connection.inputStream.use { Json.parse(String(it.readBytes())) } as Map<String, Any?>
    }

    private fun data(response: Map<String, Any?>, key: String): Map<*, *> = (response["data"] as Map<*, *>)[key] as Map<*, *>

    private fun errorType(response: Map<String, Any?>): String? = ((response["errors"] as List<*>).firstOrNull() as? Map<*, *>)?.get("type") as? String

    @Test
    fun signsUpLogsInAndStartsAMonitoringWithItsContacts() {
        val phone = mapOf("number" to "600111222", "country" to "ES")
        val signup = data(call("users:Signup", mapOf("input" to mapOf(
            "email" to "ana@example.org", "phone" to phone, "password" to "secret1", "username" to "Ana", "documentId" to "X1"
        ))), "signup")
        assertEquals("+34600111222", (signup["phone"] as Map<*, *>)["msisdn"])

        assertEquals("JSONWebTokenError", errorType(call("users:TokenAuth", mapOf("input" to mapOf("phone" to phone, "password" to "wrong")))))
        val token = data(call("users:TokenAuth", mapOf("input" to mapOf("phone" to phone, "password" to "secret1"))), "tokenAuth")["token"] as String

        val contacts = data(call("contacts:CreateContacts", mapOf("input" to mapOf("contacts" to listOf(
            mapOf("fullName" to "Bea", "label" to "mobile", "phone" to "+34600333444")
        ))), token), "createContacts")["contacts"] as List<*>
        val contactId = (contacts.single() as Map<*, *>)["id"]

        val monitoring = data(call("monitorings:CreateMonitoring", mapOf("input" to mapOf(
            "contacts" to listOf(contactId), "duration" to 30
        )), token), "createMonitoring")["monitoring"] as Map<*, *>
        assertEquals(30L, monitoring["duration"])
        assertEquals(contactId, ((monitoring["contacts"] as List<*>).single() as Map<*, *>)["id"])
        assertEquals(monitoring["id"], data(call("monitorings:GetMonitoring", emptyMap(), token), "monitoring")["id"])
        assertNull((call("users:ViewerIsPremium", emptyMap(), token)["data"] as Map<*, *>)["subscription"])
    }

    @Test
    fun refusesABadTokenAndRefreshesAnExpiredOne() {
        assertEquals("PermissionDenied", errorType(call("monitorings:GetMonitoring", emptyMap(), "not.a.token")))

        val expiring = BackendServer(0, tokenLifetimeSeconds = -1).start()
        try {
            val user = data(call("users:Signup", mapOf("input" to mapOf(
                "email" to "b@example.org", "phone" to mapOf("number" to "600555666", "country" to "ES"), "password" to "pw", "username" to "B"
            )), to = expiring), "signup")
            assertEquals("JSONWebTokenExpired", errorType(call("places:GetPlaces", emptyMap(), user["token"] as String, expiring)))
            val refreshed = call("users:RefreshToken", mapOf("input" to mapOf("refreshToken" to user["refreshToken"])), user["token"] as String, expiring)
            assertTrue(errorType(refreshed) == null && data(refreshed, "refreshToken")["token"] is String)
            assertEquals("JSONWebTokenError", errorType(call("users:RefreshToken", mapOf("input" to mapOf("refreshToken" to "nope")), to = expiring)))
        } finally {
            expiring.stop()
        }
    }
}
