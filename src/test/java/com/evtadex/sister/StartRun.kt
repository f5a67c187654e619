package com.evtadex.sister

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.storage.LocalDataStore
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.backend.BackendServer
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The host's part of a start under Robolectric: the backend stand-in on a free port with the app's
 * server-address setting pointed at it, the launcher activity from the manifest, each in-app activity
 * it starts in turn, and a PNG of the screen with the texts on it.
 */
class StartRun(private val app: Application) {

    val backend: BackendServer = BackendServer(0).start()

    val store = LocalDataStore(app)

    /** Activities opened so far, the launcher first. */
    val opened = mutableListOf<Activity>()

    private var controller: ActivityController<out Activity>? = null

    init {
        store.setServerUrl(URL(backend.url + "/"))
    }

    /**
     * Signs an account up on the backend stand-in from this device and stores its session as a
     * login would, so the app starts logged in.
     */
    fun logInNewAccount(email: String, password: String, phone: String, country: String) {
        val input = JSONObject()
            .put("email", email).put("password", password).put("username", email.substringBefore('@'))
            .put("phone", JSONObject().put("number", phone).put("country", country))
        val user = graphQl("users:Signup", input).getJSONObject("signup")
        store.setUserId(user.getString("id"))
        store.setEmail(user.getString("email"))
        store.setToken(user.getString("token"))
        store.refreshToken = user.getString("refreshToken")
    }

    /** Calls the GraphQL operation [id] on the backend stand-in from this device (with its session, if any); returns its data. */
    fun graphQl(id: String, input: JSONObject): JSONObject {
        val request = JSONObject().put("id", id).put("variables", JSONObject().put("input", input))
        val connection = URL(backend.url + "/").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("X-Device-ID", store.getOrCreateDeviceId())
        store.token?.let { connection.setRequestProperty("Authorization", "JWT $it") }
        connection.outputStream.use { it.write(request.toString().toByteArray()) }
        return JSONObject(connection.inputStream.bufferedReader().readText()).getJSONObject("data")
    }

    /**
     * Opens the launcher and follows the app's own activities until none has started for
     * [quietMillis] or [timeoutMillis] has passed; returns the last one.
     */
    fun start(timeoutMillis: Long = 60_000, quietMillis: Long = 8_000): Activity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        open(launch)
        val deadline = System.currentTimeMillis() + timeoutMillis
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < quietMillis) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(app).nextStartedActivity
            if (next != null && next.component?.packageName == app.packageName) {
                open(next)
                quietSince = System.currentTimeMillis()
            } else {
                Thread.sleep(50)
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        return opened.last()
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) {
        controller?.let { if (it.get().isFinishing) it.pause().stop().destroy() else it.pause().stop() }
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        controller = Robolectric.buildActivity(type, intent).setup().also { opened += it.get() }
    }

    /**
     * Runs the main looper (its clock too, so frames are drawn) until [value] gives non-null; background
     * work may take a moment. At most [timeoutMillis].
     */
    fun <T : Any> waitFor(timeoutMillis: Long = 10_000, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "Timed out waiting" }
            Thread.sleep(50)
        }
    }

    /** Writes the screen of [activity] to dir/screen.png and its texts to dir/texts.txt; returns the texts. */
    fun write(activity: Activity, dir: File): List<String> {
        dir.mkdirs()
        val decor = activity.window.decorView
        val metrics = activity.resources.displayMetrics
        if (decor.width == 0) {
            decor.measure(
                View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
            )
            decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
        val roots = windowRoots(activity, decor)
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        for (root in roots) {
            val location = IntArray(2).also(root::getLocationOnScreen)
            canvas.save()
            canvas.translate(location[0].toFloat(), location[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        FileOutputStream(File(dir, "screen.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = mutableListOf<String>()
        roots.forEach { collectTexts(it, texts) }
        File(dir, "texts.txt").writeText((listOf(activity.javaClass.name) + texts).joinToString("\n", postfix = "\n"))
        return texts
    }

    fun stop() = backend.stop()

    /** The activity's window and its dialogs' windows (each dialog is a window of its own). */
    @Suppress("UNCHECKED_CAST")
    private fun windowRoots(activity: Activity, decor: View): List<View> {
        val others = runCatching {
            val type = Class.forName("android.view.WindowManagerGlobal")
            val global = type.getMethod("getInstance").invoke(null)
            val names = type.getMethod("getViewRootNames").invoke(global) as Array<String>
            names.mapNotNull { type.getMethod("getRootView", String::class.java).invoke(global, it) as? View }
        }.getOrDefault(emptyList())
            .filter { it !== decor && it.isShown && ownerOf(it) === activity }
        return listOf(decor) + others
    }

    private fun ownerOf(view: View): Activity? {
        var context = view.context
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }

    private fun collectTexts(view: View, into: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty()
            val hint = if (view is EditText && text.isBlank()) view.hint?.toString().orEmpty() else ""
            val shown = text.ifBlank { hint }
            if (shown.isNotBlank()) into += "${view.javaClass.simpleName} ${idName(view)}: $shown"
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }

    private fun idName(view: View): String =
        if (view.id == View.NO_ID) "" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")
}
