/*
 * On any failure it logs a fixed warning through the fetcher's presenter logger. The exception is
 * neither logged nor rethrown.
 */
package app.home

import app.domain.Logger2.LogLevel
import com.google.android.gms.tasks.OnFailureListener

class PushTokenFailureListener(private val handler: FirebaseTokenFetcher) : OnFailureListener {
    override fun onFailure(it: Exception) {
        handler.presenter.logger.warn(LogLevel.WARNING, "Got null push token for logged in user!", "HomePresenter")
    }
}
