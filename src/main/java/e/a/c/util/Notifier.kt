package e.a.c.util

import app.model2.TaggedModel

interface Notifier {
    fun setTag(tag: String)
    fun clear()
    fun show(styledDocument: TaggedModel, subscriptionKey: InsertionKind)
    fun dismiss()
    
    /**
     * The policy is passed with each show() call rather than stored on the notifier.
     */
    enum class InsertionKind {
        RemovesNone,
        RemovesSameKind,
        RemovesAny
    }
}
