package app.extensions

import android.view.LayoutInflater
import android.view.View
import com.evtadex.sister.SisterApplication

/** The layout [layoutId] inflated with the app's context, unattached, e.g. for a map marker icon. */
fun inflateView(layoutId: Int): View = LayoutInflater.from(SisterApplication.instance).inflate(layoutId, null)
