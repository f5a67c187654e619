/*
 * Handles a failed ping-back task by logging a warning through the controller's tracker, including
 * a value read from the document.
 */
package app.data

import app.domain.Logger2
import com.google.android.gms.tasks.OnFailureListener
import e.e.c.u.d

class PingFailureListener(val listener: PingRequestListener, val document: d): OnFailureListener {

	override fun onFailure(it: Exception) {
		listener.controller.tracker.warn(
			Logger2.LogLevel.WARNING,
			"Error pinging back for ${document.b.f()}",
			"UserControllerImpl"
		)
	}
}
