/*
 * Shows one tutorial page per string, each bound through a hand-built ItemTutorialPageBinding.
 * onCreateViewHolder inflates the page layout and wraps its views, and onBindViewHolder then
 * writes the string at the bound position into tvName.
 */
package app.contacts.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemTutorialPageBinding
import com.evtadex.sister.R

internal class TutorialPageAdapter(items: List<String>) : RecyclerView.Adapter<TutorialPageAdapter.TutorialPageViewHolder>() {
    internal class TutorialPageViewHolder(val binding: ItemTutorialPageBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * A copy of the constructor list, so later changes to the caller's list do not change the item
     * count or the text shown.
     */
    private val items = ArrayList(items)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TutorialPageViewHolder, position: Int) {
        holder.binding.tvName.text = items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialPageViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_tutorial_page, parent, false)
        // The layout root must be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        val rootLayout = itemView as ConstraintLayout
        // A missing required view fails the same way as a view binding does
        val tvName = itemView.findViewById<TextView>(R.id.tvName)
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.tvName))
        val view = ItemTutorialPageBinding(rootLayout, rootLayout, tvName)
        return TutorialPageViewHolder(view)
    }
}
