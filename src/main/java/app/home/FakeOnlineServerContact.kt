package app.home

import android.net.Uri
import app.cache.model.OnlineStatusContact
import app.model2.Contact
import app.model2.ServerContact
import app.model2.SortableContact
import app.model2.TruncatedText

/**
 * A made-up server contact of the tutorial list, with its online state and the video shown as its avatar
 * ([avatarUri], null for none). Uri is not serializable, so it is transient.
 */
data class FakeOnlineServerContact(
    private val serverContact: ServerContact,
    override val isOnline: Boolean?,
    @Transient val avatarUri: Uri?
) : OnlineStatusContact,
    Contact by serverContact,
    SortableContact by serverContact {

    override val name: TruncatedText get() = serverContact.name
}
