/*
 * Detaches two Firestore listeners together with one remove call.
 */
package app.cache.model

import e.a.c.s.monitoring.Cancellable
import com.google.firebase.firestore.ListenerRegistration

class DoubleListenerRegistration(
  private val id: String,
  private var first: ListenerRegistration?,
  private var second: ListenerRegistration?
) : Cancellable {

  override fun remove() {
    // A null first marks the pair as already removed, so repeated calls do nothing.
    first?.let {
      it.remove()
      first = null
      second!!.remove()
      second = null
    }
  }
}
