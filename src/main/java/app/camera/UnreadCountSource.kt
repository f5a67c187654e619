/*
 * Exposes an unread count as observable LiveData.
 */
package app.camera

import androidx.lifecycle.LiveData

interface UnreadCountSource {

    fun unreadCount(): LiveData<Int>

}
