/*
 * Wraps one Firestore listener registration; remove detaches it and nulls the field, so later
 * calls do nothing.
 */
package app.cache.model

import e.a.c.s.monitoring.Removable
import com.google.firebase.firestore.ListenerRegistration

class SingleListenerRegistration(
  private val id: String,
  private var listener: ListenerRegistration?
) : Removable {

  override fun remove() {
    listener?.let {
      it.remove()
      listener = null
    }
  }
}
