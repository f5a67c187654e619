/*
 * Wraps Android runtime permission checks and requests. The outer class answers checks against its
 * constructor Context, gating the API Q permissions by version, and can request missing
 * permissions through ActivityCompat. The nested PermissionLauncher registers an Activity Result
 * launcher for a fragment when it is constructed. When the result arrives, it splits the
 * permissions into granted and denied and delivers them through the host's LifecycleActiveQueue,
 * so the callback runs only while the host is resumed. permissionsWithActivity is basicPermissions
 * plus activity recognition.
 */
package com.evtadex.sister.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.domain.Logger2
import app.storage.LocalDataStore as Preferences
import app.util.weak.WeakDelegate
import app.container.FirebaseTrackerImpl
import app.ui.screen.PermissionCallback
import app.home.HostContext as HostContextHolder
import app.ui.fragment.BaseViewBindingFragment as BaseViewBindingImpl
import java.lang.ref.WeakReference

class PermissionHelper constructor(
    private val context: Context,
    private val traker: Logger2,
    val sharedPreferencesHelper: Preferences
) {

    /**
     * requestPermissions casts its activity to this interface when nothing is missing, so that
     * activity must implement it or a ClassCastException is thrown.
     */
    interface PermissionResultCallback {
        fun onResult(grantedPermissionList: List<String>)
    }

    /**
     * Callbacks are held weakly, so this helper does not keep their owners alive.
     */
    private var callbackRef = WeakReference<PermissionCallback?>(null)

    private var backgroundCallbackRef = WeakReference<PermissionCallback?>(null)

    val basicPermissions = arrayOf(
        ACCESS_FINE_LOCATION,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )

    val permissionsWithActivity = arrayOf(
        ACCESS_FINE_LOCATION,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        ACTIVITY_RECOGNITION
    )

    enum class MissingPermissionType {
        BACKGROUND_LOCATION_MISSING,
        OTHER_PERMISSIONS_MISSING,
        ALL_GRANTED
    }

    fun notifyCallback(callback: PermissionCallback?, bgErrorMessage: String, grantedPermissionList: List<String>, denied: Boolean) {
        // With a null callback, the result is dropped and only a debug line naming bgErrorMessage
        // is logged.
        callback?.onPermissionResult(grantedPermissionList, denied) ?: traker.debug(TAG, "No permissions callback for $bgErrorMessage")
    }

    fun hasActivityRecognitionPermission(): Boolean {
        // Below Q, activity recognition is not a runtime permission and is treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return hasPermission(ACTIVITY_RECOGNITION)
        }
        return true
    }

    fun hasBackgroundLocationPermission(): Boolean {
        // Background location requires fine location first. On Q and above both must be granted;
        // below Q, fine location alone counts.
        var hasLocation = hasFineLocationPermission()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && hasLocation) {
            hasLocation = hasPermission(ACCESS_BACKGROUND_LOCATION)
        }
        return hasLocation
    }

    fun hasCameraPermission(): Boolean {
        return hasPermission(Manifest.permission.CAMERA)
    }

    fun hasContactsPermission(): Boolean {
        return hasPermission(Manifest.permission.READ_CONTACTS)
    }

    fun hasFineLocationPermission(): Boolean {
        return hasPermission(ACCESS_FINE_LOCATION)
    }

    fun hasRecordAudioPermission(): Boolean {
        return hasPermission(Manifest.permission.RECORD_AUDIO)
    }

    fun openAppSettings(activity: Activity) {
        val intent = Intent()
        intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // The package URI opens this app's own details page in system settings.
        intent.data = Uri.parse("package:" + activity.packageName)
        activity.startActivity(intent)
    }

    fun isContactsPermanentlyDenied(activity: Activity): Boolean {
        // This counts as permanently denied when READ_CONTACTS is denied and the system will not
        // show a rationale for it.
        return ContextCompat.checkSelfPermission(
            activity.applicationContext,
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_DENIED && !activity.shouldShowRequestPermissionRationale(
            Manifest.permission.READ_CONTACTS
        )
    }

    fun hasPermission(permission: String): Boolean {
        // Checks against the constructor context, not an activity.
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Only the permissions not yet granted are requested, with request code 1001, and the result
     * goes to the activity's own permission-result handling. If none are missing, the activity is
     * told immediately that the full list is granted.
     */
    fun requestPermissions(activity: Activity, vararg permissions: String) {
        val deniedPermission = ArrayList<String>()
        for (i in permissions.indices) {
            if (ContextCompat.checkSelfPermission(activity.applicationContext, permissions[i])
                != PackageManager.PERMISSION_GRANTED) {
                deniedPermission.add(permissions[i])
            }
        }
        if (deniedPermission.size > 0) {
            ActivityCompat.requestPermissions(activity, deniedPermission.toTypedArray<String>(), 1001)
        } else {
            (activity as PermissionResultCallback).onResult(permissions.toList())
        }
    }

    class PermissionLauncher(fragment: BaseViewBindingImpl<*>) : DefaultLifecycleObserver {

        /**
         * The fragment is held weakly. launch dereferences it with !!, so calling launch after
         * onDestroy throws a NullPointerException.
         */
        private var mFragment: BaseViewBindingImpl<*>? by WeakDelegate(WeakReference(fragment))

        private var queue: LifecycleActiveQueue?

        private val permissionLauncher: ActivityResultLauncher<Array<String>>

        /**
         * The callback receives the granted list, the denied list and whether any denial is
         * permanent; exactly one of the two lists is null.
         */
        var callback: ((List<String>?, List<String>?, Boolean) -> Unit)? = null

        fun launch(permissions: Array<String>, callback: (List<String>?, List<String>?, Boolean) -> Unit) {
            this.callback = callback
            val fragment = mFragment!!
            val context = fragment.requireContext()
            val messageDeniedPermissionList = mutableListOf<String>()

            permissions.indices.forEach { index ->
                if (ContextCompat.checkSelfPermission(context.applicationContext, permissions[index]) != PackageManager.PERMISSION_GRANTED) {
                    messageDeniedPermissionList.add(permissions[index])
                }
            }
            if (messageDeniedPermissionList.size > 0) {
                // The full array is launched, not only the missing permissions, so the result map
                // reports every requested permission.
                permissionLauncher.launch(permissions)
            } else {
                // When nothing is missing, the callback is invoked at once with everything
                // granted, no denied list and false.
                callback.invoke(permissions.toList(), null, false)
            }
        }

        /**
         * References are dropped when the activity is destroyed, so results arriving later find no
         * queue and no callback.
         */
        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            queue = null
            callback = null
            mFragment = null
        }

        init {
            val activity = fragment.requireActivity()

            // registerForActivityResult must be called before the fragment is started, so this
            // launcher has to be constructed early in the fragment's life.
            permissionLauncher = fragment.registerForActivityResult(RequestMultiplePermissions()) { permissionResultMap ->
                var grantedPermissionList: MutableList<String>? = mutableListOf()
                var deniedPermissionList: MutableList<String>? = mutableListOf()
                permissionResultMap.forEach { (key, value) ->
                    if (value) {
                        grantedPermissionList!!.add(key)
                    } else {
                        deniedPermissionList!!.add(key)
                    }
                }
                // Only the non-empty side is reported; the other list is passed as null.
                val userDeclinedPermission = if (deniedPermissionList!!.isEmpty()) {
                    deniedPermissionList = null
                    false
                } else {
                    grantedPermissionList = null
                    // Example: CAMERA is granted and RECORD_AUDIO is denied. Then the granted list
                    // becomes null, the denied list is [RECORD_AUDIO], and the flag is true if the
                    // system will no longer show a rationale for it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        deniedPermissionList.any { denied ->
                            !activity.shouldShowRequestPermissionRationale(denied)
                        }
                    } else {
                        false
                    }
                }
                // Delivery goes through the host queue, so the callback waits until the host is
                // resumed.
                queue?.let { queue ->
                    queue.queueTask {
                        callback?.invoke(grantedPermissionList, deniedPermissionList, userDeclinedPermission)
                    }
                } ?: run {
                    FirebaseTrackerImpl.tracker.log(
                        Logger2.Level.ERROR,
                        "Calling callback after destroyed activity!",
                        TAG
                    )
                    callback?.invoke(
                        grantedPermissionList,
                        deniedPermissionList,
                        userDeclinedPermission
                    )
                }
            }

            // The fragment's presenter must be a HostContext, or this cast throws.
            val presenter = fragment.presenter as HostContextHolder
            queue = presenter.lifecycleQueue
            // The launcher observes the activity's lifecycle rather than the fragment's, so its
            // cleanup runs when the activity is destroyed.
            activity.lifecycle.addObserver(this)
        }
    }

    companion object {
        private const val TAG = "PermissionHelper"
        /**
         * These constants alias the Manifest permission names and are used by the arrays and
         * checks above.
         */
        const val ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION
        const val ACCESS_BACKGROUND_LOCATION = Manifest.permission.ACCESS_BACKGROUND_LOCATION
        const val ACTIVITY_RECOGNITION = Manifest.permission.ACTIVITY_RECOGNITION
    }

}
