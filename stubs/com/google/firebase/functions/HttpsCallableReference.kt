// Stand-in for firebase-functions' HttpsCallableReference (library not served).
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * A named function; [call] posts it to the backend stand-in off the calling thread.
 */
class HttpsCallableReference internal constructor(
    private val functions: FirebaseFunctions,
    private val name: String
) {
    fun call(data: Any?): Task<HttpsCallableResult> = Tasks.call(executor) {
        HttpsCallableResult(functions.origin?.let { post(it, data) })
    }

    private fun post(origin: String, data: Any?): Any? {
        val connection = URL(origin).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        val body = JSONObject().put("id", "functions:$name").put("variables", JSONObject.wrap(data))
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        return connection.inputStream.use { JSONObject(it.reader().readText()).opt("data") }
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor { Thread(it, "functions").apply { isDaemon = true } }
    }
}
