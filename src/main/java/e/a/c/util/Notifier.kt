/*
 * Contract for showing and dismissing tagged notifications and reporting device and permission
 * problems.
 */
package e.a.c.util

import app.model2.TaggedModel

interface Notifier {
    fun onDeviceDisabled(tag: String)
    fun onRepeatedFirebasePermissionErrors()
    fun show(notification: TaggedModel, insertionKind: InsertionKind)
    fun dismiss()
    
    enum class InsertionKind {
        RemovesNone,
        RemovesSameKind,
        RemovesAny
    }
}
