/*
 * Publishes a fixed list of nine demo contacts to tutorials when the presenter starts; nothing is
 * loaded from a server. buildItem wraps each entry's values in a ServerContact with placeholder
 * fields. It adds an optional online flag and an optional video Uri, and returns them together as
 * a FakeOnlineServerContact.
 */
package app.home

import android.content.ContentResolver
import android.net.Uri
import androidx.annotation.RawRes
import app.cache.model.OnlineStatusContact
import app.data.live.DistinctLiveData
import app.model2.MainPhone
import app.model2.ServerContact
import app.model2.ShortContactLabel
import app.model2.ShortContactName
import app.ui.contract.ToggleView
import app.ui.screen.BaseScreen
import com.evtadex.sister.R

internal class TutorialListPresenter : ViewModelPresenter<ToggleView, BaseScreen>() {

    val tutorials = DistinctLiveData<List<OnlineStatusContact>>()

    override fun onStart() {
        super.onStart()
        // The ids run from 1 to 9 with no repeats. Items 6 and 7 have no rawRes, so they get no
        // video, and items that leave out isOnline keep it null.
        tutorials.value = listOf(
            buildItem(1, "Clara", isMonitor = true, rawRes = R.raw.tutorial_anabel),
            buildItem(2, "Irene M", isMonitor = true, rawRes = R.raw.tutorial_flor_r),
            buildItem(3, "Tomas Demo", isMonitor = false, rawRes = R.raw.tutorial_javi_primo),
            buildItem(4, "Marta", isMonitor = false, rawRes = R.raw.tutorial_julieta),
            buildItem(5, "Mami", isMonitor = true, isOnline = true, rawRes = R.raw.tutorial_mami, hasAppInstalled = true),
            buildItem(6, "Rosa", isMonitor = true, isOnline = false),
            buildItem(7, "Papi", isMonitor = true),
            buildItem(8, "Elena", isMonitor = false, rawRes = R.raw.tutorial_paula),
            buildItem(9, "Lucia", isMonitor = true, isOnline = true, rawRes = R.raw.tutorial_susana, hasAppInstalled = true),
        )
    }

    fun buildItem(id: Int, name: String, isMonitor: Boolean, isOnline: Boolean? = null, @RawRes rawRes: Int? = null, hasAppInstalled : Boolean = false): FakeOnlineServerContact {
        val info = ServerContact(
            id.toString(),
            null,
            ShortContactName.createShort(name),
            ShortContactLabel.createShort("label"),
            "",
            MainPhone("+${34123456789 + id}"),
            null,
            null,
            isMonitor,
            hasAppInstalled,
            0
        )
        val video = rawRes?.let {
            Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${hostActivity.packageName}/${rawRes}")
        }
        return FakeOnlineServerContact(info, isOnline, video)
    }

}
