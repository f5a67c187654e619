/*
 * Shows one avatar card per monitoring entry in a RecyclerView. onChanged replaces the whole list
 * with each observed update and redraws. Item ids come from a StableIdMap keyed by each entry's
 * msisdn rather than by position. Each bound card gets a UserMonitoringClickListener, and
 * UserMonitoringItemDecoration pads the two ends so that the first and last cards can sit centred
 * on screen.
 */
package app.contacts.list

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.camera.StableIdMap
import app.image.bitmap.ResourceHelper
import app.model2.MainPhone
import app.model2.MonitoringDetails
import app.ui.binding.AvatarRowBinding
import com.evtadex.sister.R
import com.evtadex.sister.component.LetterAvatarView

class UserMonitoringAdapter : RecyclerView.Adapter<UserMonitoringAdapter.UserMonitoringViewHolder>(),
    Observer<List<MonitoringDetails>> {

    private val stableIds = StableIdMap<MainPhone>()
    val monitorings = ArrayList<MonitoringDetails>()

    init {
        setHasStableIds(true)
    }

    override fun onChanged(userMonitorings: List<MonitoringDetails>) {
        this.monitorings.clear()
        this.monitorings.addAll(userMonitorings)
        notifyDataSetChanged()
    }

    override fun getItemCount() = monitorings.size

    override fun getItemId(position: Int) = stableIds.getId(monitorings[position].msisdn)

    override fun onBindViewHolder(holder: UserMonitoringViewHolder, position: Int) {
        val monitoring = monitorings[position]
        // A new listener on each bind carries this entry and position, so a reused card never
        // keeps an older entry.
        val listener = UserMonitoringClickListener(this, monitoring, position)

        holder.binding.apply {
            avatarView.text = monitoring.username
            avatarView.showAvatarUrl(
                monitoring.avatar,
                ResourceHelper.getDimensionPixelSize(
                    R.dimen.user_monitoring_map_card_item_avatar_size
                )
            )
            rootView.setOnClickListener(listener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserMonitoringViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_user_monitoring_map_card, parent, false)
        // Fails at once, naming the resource, if the layout has no avatar view. The root is then
        // cast to ConstraintLayout for the binding.
        val avatarView = view.findViewById<LetterAvatarView>(R.id.lavAvatar)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.lavAvatar)
            )
        val layout = view as ConstraintLayout
        return UserMonitoringViewHolder(AvatarRowBinding(layout, avatarView))
    }

    class UserMonitoringViewHolder(val binding: AvatarRowBinding) :
        RecyclerView.ViewHolder(binding.rootView)

    class UserMonitoringItemDecoration(screenWidth: Int) : RecyclerView.ItemDecoration() {

        /**
         * This padding centres a card of item width on the screen: half the screen minus half the
         * card. For example, a screenWidth of 1080 and an item width of 200 give 540 − 100 = 440
         * px. toInt truncates toward zero, and the value is fixed when the decoration is built.
         */
        private val sidePadding = (screenWidth / 2f - ResourceHelper.getDimensionPixelSize(
            R.dimen.user_monitoring_map_card_item_width
        ) / 2f).toInt()

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            val position = parent.getChildAdapterPosition(view)
            val length = state.itemCount

            // Only the outer edges get padding. A single item gets it on both sides, and the inner
            // items get none.
            outRect.left = if (position == 0) sidePadding else 0
            outRect.right = if (position == length - 1) sidePadding else 0
        }
    }
}
