package com.evtadex.sister

import android.content.ContentProvider
import android.content.pm.PackageManager
import com.google.firebase.FirebaseApp
import standins.AndroidKeyStoreStandIn

/**
 * SisterApplication as Android starts it: the manifest's content providers (FirebaseInitProvider, PicassoProvider)
 * run before onCreate, and the system's key store is there. Robolectric creates the application without installing
 * content providers and has no "AndroidKeyStore", so this host part installs the key store stand-in and runs the
 * providers first, in their init order (the start tests and StartApp name it in @Config).
 */
open class HostedSisterApplication : SisterApplication() {
    override fun onCreate() {
        AndroidKeyStoreStandIn.install()
        // A new process has no Firebase app yet; one left by an earlier test in this JVM goes first.
        FirebaseApp.getApps(this).forEach { it.delete() }
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .sortedByDescending { it.initOrder }
            .forEach { (Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, it) }
        super.onCreate()
    }
}
