package com.evtadex.sister

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.camera.PasswordHasher
import app.container.DependencyContainer
import app.storage.LocalDataStore
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.FirebaseFunctions
import org.json.JSONArray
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
import kotlin.concurrent.thread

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

    /** The activities below the open one, stopped, the last on top. */
    private val below = mutableListOf<ActivityController<out Activity>>()

    init {
        store.setServerUrl(URL(backend.url + "/"))
        FirebaseFunctions.getInstance().origin = backend.url + "/"
    }

    /**
     * Signs an account up on the backend stand-in from this device and stores its session as a
     * login would (signed in to Firebase too), so the app starts logged in; returns the account as
     * the server answered it.
     */
    fun logInNewAccount(email: String, password: String, phone: String, country: String): JSONObject {
        val user = signUp(email, password, phone, country)
        store.setUserId(user.getString("id"))
        store.setEmail(user.getString("email"))
        store.setToken(user.getString("token"))
        store.refreshToken = user.getString("refreshToken")
        store.setPassword(PasswordHasher(store).hashPassword(password))
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(user.getString("firebaseId"), password)
        return user
    }

    /** Signs an account up on the backend stand-in from this device; returns the user it answers. */
    fun signUp(email: String, password: String, phone: String, country: String): JSONObject {
        val input = JSONObject()
            .put("email", email).put("password", password).put("username", email.substringBefore('@'))
            .put("phone", JSONObject().put("number", phone).put("country", country))
        return call("users:Signup", JSONObject().put("input", input)).getJSONObject("signup")
    }

    /** One GraphQL operation on the backend stand-in from this device, as another account's phone would make it; returns its data. */
    fun call(id: String, variables: JSONObject, token: String? = null): JSONObject {
        val request = JSONObject().put("id", id).put("variables", variables)
        val connection = URL(backend.url + "/").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("X-Device-ID", store.getOrCreateDeviceId())
        token?.let { connection.setRequestProperty("Authorization", "JWT $it") }
        connection.outputStream.use { it.write(request.toString().toByteArray()) }
        return JSONObject(connection.inputStream.bufferedReader().readText()).getJSONObject("data")
    }

    /** The user allows every permission the app asks for (location, phone, contacts, activity, camera, microphone). */
    fun grantPermissions() = shadowOf(app).grantPermissions(
        "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.READ_PHONE_STATE",
        "android.permission.READ_CONTACTS", "android.permission.ACTIVITY_RECOGNITION",
        "android.permission.CAMERA", "android.permission.RECORD_AUDIO"
    )

    /** The user holds the floating bar's centre button for 3 s, as on a side screen to start an SOS alert, and lets the bar's eclipse play out. */
    fun holdCentreButton(activity: Activity) {
        val centre = activity.findViewById<View>(R.id.ivCenter)!!
        centre.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        Thread.sleep(3100)
        centre.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** [email] logs in, opens the main screen's left side screen and holds the centre button there: the SOS alert starts. */
    fun startAlertFromSideScreen(email: String, phone: String): Activity {
        grantPermissions()
        logInNewAccount(email, "1234", phone, "ES")
        store.setTutorialSeen(true)
        val activity = start(quietMillis = 2000)
        activity.findViewById<View>(R.id.ivLeft)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        holdCentreButton(activity)
        return activity
    }

    /** The shown fragment of [type] anywhere in [activity]'s fragment tree, dialogs too. */
    fun <T : Fragment> find(activity: Activity, type: Class<T>): T? {
        fun search(fragments: List<Fragment>): Fragment? = fragments.firstNotNullOfOrNull {
            if (type.isInstance(it) && it.isAdded) it else search(it.childFragmentManager.fragments)
        }
        return type.cast(search((activity as FragmentActivity).supportFragmentManager.fragments))
    }

    /**
     * Adds a trusted contact to the account on the backend stand-in, as the contacts screen does, and this device
     * keeps the account's contacts as a login's recovery stores them; returns its id.
     */
    fun addContact(fullName: String, phone: String): String {
        val contact = JSONObject().put("phone", phone).put("fullName", fullName).put("label", "mobile")
        return query("contacts:CreateContacts", JSONObject().put("input", JSONObject().put("contacts", JSONArray().put(contact))))
            .getJSONObject("createContacts").getJSONArray("contacts").getJSONObject(0).getString("id")
            .also { thread { DependencyContainer.alertsApi.restoreServerContacts(0) }.join() }
    }

    /** Idles until the app has started (or, with [stopped], stopped) the service [type]; returns its intent, or null. */
    fun awaitService(type: Class<*>, stopped: Boolean = false): Intent? {
        var found: Intent? = null
        idleUntil {
            val next = { if (stopped) shadowOf(app).nextStoppedService else shadowOf(app).nextStartedService }
            found = generateSequence(next).firstOrNull { it.component?.className == type.name }
            found != null
        }
        return found
    }

    /** Asks the backend stand-in for [id] as the logged-in account on this device; returns its `data`. */
    fun query(id: String, variables: JSONObject = JSONObject()): JSONObject = call(id, variables, store.token)

    /**
     * Opens the launcher and follows the app's own activities until none has started for
     * [quietMillis] or [timeoutMillis] has passed; returns the last one.
     */
    fun start(timeoutMillis: Long = 60_000, quietMillis: Long = 8_000): Activity {
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return follow(timeoutMillis, quietMillis, waitForFirst = false)
    }

    /**
     * Follows the app's own activities started since, as [start] does, waiting first for one to
     * start unless [waitForFirst] is false; returns the last one.
     */
    fun follow(timeoutMillis: Long = 60_000, quietMillis: Long = 2_000, waitForFirst: Boolean = true): Activity {
        val deadline = System.currentTimeMillis() + timeoutMillis
        var quietSince = if (waitForFirst) deadline else System.currentTimeMillis()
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

    /** The open activity has finished: as Android does, it goes and the one below comes back (restarted, its result, resumed); returns it. */
    fun back(): Activity {
        val top = controller!!.pause().stop().destroy()
        controller = below.removeLast().restart()
        shadowOf(controller!!.get()).receiveResult(top.get().intent, shadowOf(top.get()).resultCode, shadowOf(top.get()).resultIntent)
        return controller!!.resume().get()
    }

    /** Hands [intent] to the open activity, as Android does for a singleTask activity already on top (paused, onNewIntent, resumed). */
    fun newIntent(intent: Intent) {
        controller!!.pause().newIntent(intent).resume()
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) {
        controller?.let { if (it.get().isFinishing) it.pause().stop().destroy() else below += it.pause().stop() }
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        controller = Robolectric.buildActivity(type, intent).setup().also { opened += it.get() }
    }

    /**
     * Runs the main looper (its clock too, so frames are drawn) until [value] gives non-null; background
     * work may take a moment, and longer on a busy machine. At most [timeoutMillis].
     */
    fun <T : Any> waitFor(timeoutMillis: Long = WAIT_MILLIS, value: () -> T?): T {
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

    /** Idles the main looper until [done] holds (background executors answer in between) or [timeoutMillis] passes. */
    fun idleUntil(timeoutMillis: Long = WAIT_MILLIS, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** The texts shown in [activity]'s window and its dialogs' windows. */
    fun texts(activity: Activity): List<String> =
        mutableListOf<String>().also { into -> windowRoots(activity, activity.window.decorView).forEach { collectTexts(it, into) } }

    /** The dialogs' windows shown over [activity]. */
    fun dialogWindows(activity: Activity): List<View> = windowRoots(activity, activity.window.decorView).drop(1)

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

    companion object {
        /** How long a wait for the app's next state lasts at most: a minute, so a shared, busy machine is no reason to fail. */
        const val WAIT_MILLIS = 60_000L
    }
}
