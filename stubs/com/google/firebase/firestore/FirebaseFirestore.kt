// Stand-in for firebase-firestore's FirebaseFirestore (library not served): an in-memory document store.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper

/**
 * One document store for the whole process, so a test or a run plays another phone by writing to
 * it. Snapshot listeners get the current state when added and after each change of their document,
 * on the main thread.
 */
class FirebaseFirestore private constructor() {

    private val documents = HashMap<String, Map<String, Any?>>()
    private val listeners = HashMap<String, MutableList<EventListener<DocumentSnapshot>>>()
    private val main = Handler(Looper.getMainLooper())

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    fun document(documentPath: String) = DocumentReference(this, documentPath)

    internal fun read(path: String) = synchronized(this) { documents[path] }

    /** Replaces, merges into or (with null data) deletes a document, then notifies its listeners. */
    internal fun write(path: String, data: Map<String, Any?>?, merge: Boolean) {
        synchronized(this) {
            when {
                data == null -> documents.remove(path)
                merge -> documents[path] = (documents[path] ?: emptyMap()) + data
                else -> documents[path] = HashMap(data)
            }
        }
        notify(path)
    }

    internal fun listen(path: String, listener: EventListener<DocumentSnapshot>): ListenerRegistration {
        synchronized(this) { listeners.getOrPut(path) { ArrayList() }.add(listener) }
        main.post { deliver(path, listener) }
        return ListenerRegistration { synchronized(this) { listeners[path]?.remove(listener) } }
    }

    private fun notify(path: String) {
        val targets = synchronized(this) { listeners[path]?.toList().orEmpty() }
        targets.forEach { listener -> main.post { deliver(path, listener) } }
    }

    private fun deliver(path: String, listener: EventListener<DocumentSnapshot>) {
        val stillListening = synchronized(this) { listeners[path]?.contains(listener) == true }
        if (stillListening) {
            listener.onEvent(DocumentSnapshot(DocumentReference(this, path), read(path)), null)
        }
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}
