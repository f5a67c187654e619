/*
 * Handles a successful ping-back task by logging the result at debug level, then passing the ping
 * time to the listener's callback.
 */
package app.data

import com.google.android.gms.tasks.OnSuccessListener
import e.e.c.u.d

class PingSuccessListener<TResult>(val listener: PingRequestListener, val document: d, val pingTime: Long): OnSuccessListener<Void> {


	override fun onSuccess(result: Void?) {
		listener.controller.tracker.debug("UserControllerImpl", "Ping answered with result ${result.toString()} for ${document.b.f()}")
		listener.callback.onPingAnswered(pingTime)
	}


}
