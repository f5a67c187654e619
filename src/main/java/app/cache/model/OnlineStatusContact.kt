/*
 * A sortable contact value that also carries a nullable online flag.
 */
package app.cache.model

import app.model2.Contact
import app.model2.SortableContact
import app.model2.Value

interface OnlineStatusContact : Value, Contact, SortableContact {

  val isOnline: Boolean?
}
