/*
 * Base screen contract that joins ScreenProvider, MessageView and LifecycleListener and adds toast
 * messages.
 */
package app.ui.contract

import app.domain.LifecycleListener

interface ScreenView : ScreenProvider, MessageView, LifecycleListener {
    fun showToast(message: String)
}
