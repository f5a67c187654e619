package app.storage

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells the API clients whether the device has a network connection, so they can fail fast with
 * WithoutConnectivityException instead of sending.
 */
class NetworkStatusHelper(private val context: Context) {

    /** True when the active network is connected (or connecting). */
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnectedOrConnecting == true
    }
}
