package com.evtadex.sister

import android.content.pm.ProviderInfo
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import standins.AndroidKeyStoreStandIn

/**
 * SisterApplication as Android starts it: the manifest's FirebaseInitProvider runs before onCreate, and the
 * system's key store is there. Robolectric creates the application without installing content providers and
 * has no "AndroidKeyStore", so this host part runs that one provider first and installs the key store stand-in
 * (the start tests and StartApp name it in @Config).
 */
class HostedSisterApplication : SisterApplication() {
    override fun onCreate() {
        AndroidKeyStoreStandIn.install()
        // A new process has no Firebase app yet; one left by an earlier test in this JVM goes first.
        FirebaseApp.getApps(this).forEach { it.delete() }
        FirebaseInitProvider().attachInfo(this, ProviderInfo().apply { authority = "$packageName.firebaseinitprovider" })
        super.onCreate()
    }
}
