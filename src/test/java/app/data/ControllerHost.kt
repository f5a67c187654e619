package app.data

import android.app.Application
import android.content.pm.ServiceInfo
import android.os.Bundle
import app.api.model.GraphQLClient
import app.model2.TaggedModel
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.storage.LocalDataStore
import app.storage.NetworkStatusHelper
import app.storage.VersionHelperBase
import app.usecase.RecordingLogger
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import e.a.c.util.EventBus
import e.a.c.util.Marker2
import e.a.c.util.Notifier
import java.net.URL
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * The data layer alone against the backend stand-in, as the data tests build it: Firebase started as the merged
 * manifest would start it, the stand-in (tokens living [tokenLifetimeSeconds]), the stored settings pointing at it,
 * the app's GraphQL client (its in-app notices to [notifier]) and the account controller it refreshes tokens through.
 */
class ControllerHost(tokenLifetimeSeconds: Long = 3600, notifier: Notifier = NoNotifier) {
    val context: Application = RuntimeEnvironment.getApplication()
    val backend = BackendServer(0, tokenLifetimeSeconds).start()
    val preferences = LocalDataStore(context).apply { setServerUrl(URL(backend.url + "/")) }
    val client: GraphQLClient
    val userController: UserControllerImpl

    init {
        if (FirebaseApp.getApps(context).isEmpty()) {
            // The library registrars that FirebasePerformance.getInstance() needs, as the merged
            // manifest's ComponentDiscoveryService would list them.
            val discovery = ServiceInfo().apply {
                packageName = context.packageName
                name = "com.google.firebase.components.ComponentDiscoveryService"
                metaData = Bundle().apply {
                    listOf(
                        "com.google.firebase.perf.FirebasePerfRegistrar",
                        "com.google.firebase.remoteconfig.RemoteConfigRegistrar",
                        "com.google.firebase.installations.FirebaseInstallationsRegistrar",
                        "com.google.firebase.datatransport.TransportRegistrar",
                        "com.google.firebase.abt.component.AbtRegistrar",
                        "com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar"
                    ).forEach { putString("com.google.firebase.components:$it", "com.google.firebase.components.ComponentRegistrar") }
                }
            }
            shadowOf(context.packageManager).addOrUpdateService(discovery)
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("key").build()
            )
        }
        lateinit var controller: UserControllerImpl
        client = GraphQLClient(
            OkHttpClient(), { controller }, preferences, VersionHelperBase(context, RecordingLogger()),
            NetworkStatusHelper(context), RecordingLogger(), NoEvents, notifier
        )
        controller = UserControllerImpl(client, preferences)
        userController = controller
    }

    private object NoEvents : EventBus {
        override fun unregister(listener: Any) = Unit
        override fun <T : Marker2> subscribe(listener: Any, eventName: String, callback: (T) -> Unit) = Unit
        override fun post(eventName: String, event: Marker2, allowMissingListener: Boolean) = false
        override fun <T : Marker2> registerBackgroundCallback(listener: Any, eventName: String, callback: (T) -> Unit) = Unit
        override fun send(eventName: String, event: Marker2) = Unit
    }

    private object NoNotifier : Notifier {
        override fun onDeviceDisabled(tag: String) = Unit
        override fun onRepeatedFirebasePermissionErrors() = Unit
        override fun show(notification: TaggedModel, insertionKind: Notifier.InsertionKind) = Unit
        override fun dismiss() = Unit
    }
}

fun <T> Result<T>.value(): T = when (this) {
    is SuccessResult -> value
    is ErrorResult -> throw AssertionError("expected success", exception)
}
