/*
 * Pairs a server contact with an online flag, delegating the Contact and SortableContact members
 * to the wrapped contact.
 */
package app.cache.model

import app.model2.Contact
import app.model2.ServerContact
import app.model2.SortableContact
import app.model2.TruncatedText

data class ServerContactWithMonitoring(
  val serverContact: ServerContact,
  override val isOnline: Boolean?
) : OnlineStatusContact,
  Contact by serverContact,
  SortableContact by serverContact {

  override val name: TruncatedText
    get() = serverContact.name

  /**
   * Labels the value OnlineServerContact in its string form rather than using the class name.
   */
  override fun toString(): String =
    "OnlineServerContact(serverContact=$serverContact, isOnline=$isOnline)"
}
