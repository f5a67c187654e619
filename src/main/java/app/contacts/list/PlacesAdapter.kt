/*
 * Shows a row of saved places as map-image cards, optionally followed by a single add tile.
 * onChanged replaces the whole place list with each observed update and redraws. Selection is kept
 * in a ViewModel from the given provider rather than in the adapter: togglePlaceSelection edits
 * it, and binding reads it to show each card's selected state. Item ids come from a StableIdMap
 * keyed by place id, with a reserved key for the add tile.
 */
package app.contacts.list

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.camera.StableIdMap
import app.image.bitmap.ResourceHelper
import app.model2.Place
import app.model2.PlaceId
import app.ui.binding.FrameAvatarBinding
import app.ui.binding.IconTextRowBinding
import app.ui.binding.InternetImageRowBinding
import com.evtadex.sister.R
import com.evtadex.sister.component.InternetImageView
import com.evtadex.sister.component.InternetImageView.Companion.loadImage
import com.squareup.picasso.Picasso

class PlacesAdapter(
    viewModelProvider: ViewModelProvider,
    private val mapWidth: Int,
    private val mapHeight: Int,
    private val onPlaceClick: (Place) -> Unit,
    private val onDeleteClick: ((Place, Int) -> Unit)?,
    private val onAddClick: (() -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Observer<List<Place>> {
    val places = ArrayList<Place>()
    private val placeIds = StableIdMap<String>()

    init {
        setHasStableIds(true)
        // Looks up the add tile's key once at construction, before any place key. getItemId uses
        // the same key for the trailing tile.
        placeIds.getId("id_add_place")
    }

    /**
     * The selection set is held in the ViewModel from the provider, so it stays available to
     * whatever else gets the same ViewModel from that provider.
     */
    private val selectionState: SelectionState = viewModelProvider.get(SelectionState::class.java)

    override fun onChanged(newPlaces: List<Place>) {
        this.places.clear()
        this.places.addAll(newPlaces)
        notifyDataSetChanged()
    }

    /**
     * Adds one slot for the add tile only when onAddClick is given. For example, 3 places with a
     * callback give 4 items, and without one they give 3.
     */
    override fun getItemCount() = places.size + if (onAddClick == null) 0 else 1

    /**
     * Positions inside places use the place id as the key. The one position after them uses the
     * reserved add-tile key.
     */
    override fun getItemId(i: Int): Long {
        return if (i < places.size) {
            placeIds.getId(places[i].id)
        } else {
            placeIds.getId("id_add_place")
        }
    }

    /**
     * View type 0 is a place card and 1 is the add tile. onCreateViewHolder and onBindViewHolder
     * branch on these same values.
     */
    override fun getItemViewType(i: Int) = if (i < places.size) 0 else 1

    /**
     * Selection is checked by wrapping the place id in PlaceId, the type that the selection set
     * holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) = if (getItemViewType(i) == 0) {
        holder as PlaceViewHolder
        holder.bind(
            mapWidth, mapHeight,
            places[i], i,
            selectionState.selectedPlaceIds.contains(PlaceId(places[i].id)),
            onPlaceClick, onDeleteClick
        )
    } else {
        holder as AddPlaceViewHolder
        // onAddClick cannot be null here, because type 1 only exists when getItemCount added the
        // add slot.
        holder.bind(mapWidth, mapHeight, onAddClick!!)
    }

    /**
     * The parameter i here is the view type, not a position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when (i) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_place_horizontal, parent, false)
                // missingId is moved forward before each lookup, so the exception names the first
                // required view that was not found.
                var missingId = R.id.bMapCenter
                val bMapCenter = view.findViewById<Space>(R.id.bMapCenter)
                if (bMapCenter != null) {
                    val layout = view as ConstraintLayout
                    missingId = R.id.iTextBubble
                    val iTextBubble = view.findViewById<View>(R.id.iTextBubble)
                    if (iTextBubble != null) {
                        val textBubble = IconTextRowBinding.bind(iTextBubble)
                        missingId = R.id.ibtnDelete
                        val ibtnDelete = view.findViewById<ImageButton>(R.id.ibtnDelete)
                        if (ibtnDelete != null) {
                            missingId = R.id.iivMapImage
                            val iivMapImage = view.findViewById<InternetImageView>(R.id.iivMapImage)
                            if (iivMapImage != null) {
                                missingId = R.id.ivMarkerOwn
                                val ivMarkerOwn = view.findViewById<AppCompatImageView>(R.id.ivMarkerOwn)
                                if (ivMarkerOwn != null) {
                                    missingId = R.id.tvName
                                    val tvName = view.findViewById<TextView>(R.id.tvName)
                                    if (tvName != null) {
                                        missingId = R.id.vSelectionHalo
                                        val vSelectionHalo = view.findViewById<View>(R.id.vSelectionHalo)
                                        if (vSelectionHalo != null) {
                                            return PlaceViewHolder(
                                                InternetImageRowBinding(
                                                    layout, bMapCenter, layout, textBubble, ibtnDelete,
                                                    iivMapImage, ivMarkerOwn, tvName, vSelectionHalo
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the lookups above returned null. getResourceName turns
                // missingId into a readable name for the message.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_place_add, parent, false)
                // Assumes item_place_add has a FrameLayout root, and throws with the resource name
                // if ivAdd is absent.
                val layout = view as FrameLayout
                val ivAdd = view.findViewById<AppCompatImageView>(R.id.ivAdd)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.ivAdd)
                    )
                AddPlaceViewHolder(FrameAvatarBinding(layout, layout, ivAdd))
            }
            else -> throw IllegalArgumentException("Bad viewType $i")
        }
    }

    class PlaceViewHolder(
        val binding: InternetImageRowBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Resets size, text, image, listeners and visibility on every call, because holders are
         * reused for different places.
         */
        fun bind(
            mapWidth: Int,
            mapHeight: Int,
            place: Place,
            position: Int,
            isSelected: Boolean,
            onPlaceClick: (Place) -> Unit,
            onDeleteClick: ((Place, Int) -> Unit)?
        ) {
            binding.apply {
                // Sets the width and height on the existing params and assigns them back, so the
                // view asks for a new layout with the map size.
                imageView.layoutParams = (imageView.layoutParams as ConstraintLayout.LayoutParams)
                    .apply {
                        this.width = mapWidth
                        this.height = mapHeight
                    }

                messageText.text = place.name.text
                iconRow.amuText.text = place.address.text
                // Without an image, any pending Picasso load on this reused view is cancelled and
                // the drawable is cleared, so an earlier place's map cannot show up late.
                place.image?.let { loadImage(
                    imageView, it,
                    ResourceHelper.getDimension(R.dimen.my_places_map_corner_radius)
                ) } ?: run {
                    Picasso.get().cancelRequest(imageView)
                    imageView.setImageDrawable(null)
                }

                // The new lambda captures this place, so a reused holder never reports the
                // previous one.
                root.setOnClickListener { onPlaceClick(place) }

                if (onDeleteClick != null) {
                    closeButton.visibility = View.VISIBLE
                    // The position given is the one passed to bind, that is, the index at the last
                    // rebind.
                    closeButton.setOnClickListener { onDeleteClick(place, position) }
                } else {
                    closeButton.visibility = View.GONE
                }

                // Shown only when this place's id is in the selection set.
                separator.visibility = if (isSelected) {
                    View.VISIBLE
                } else View.GONE
            }
        }
    }

    class AddPlaceViewHolder(
        val binding: FrameAvatarBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Gives the add tile the same size as a map card and sends taps on its frame to onAddClick
         * through ActionClickListener.
         */
        fun bind(
            mapWidth: Int,
            mapHeight: Int,
            onAddClick: () -> Unit
        ) {
            binding.apply {
                avatarFrame.setOnClickListener(ActionClickListener(onAddClick))
                avatarImage.layoutParams = (avatarImage.layoutParams as FrameLayout.LayoutParams).apply {
                    width = mapWidth
                    height = mapHeight
                }
            }
        }
    }

    /**
     * Uses the side margin on the outer edge of the first and last item and the middle margin
     * everywhere else. For example, with 3 items, item 0 gets sideMargin on the left and
     * centerMargin on the right, item 2 the reverse, and item 1 centerMargin on both sides.
     */
    class PlaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            val position = parent.getChildAdapterPosition(view)
            val length = state.itemCount
            val sideMargin = ResourceHelper.getDimensionPixelSize(R.dimen.my_places_margin)
            val centerMargin = ResourceHelper.getDimensionPixelSize(R.dimen.margin_default_mid)

            outRect.left = if (position == 0) sideMargin else centerMargin
            outRect.right = if (position == length - 1) sideMargin else centerMargin
        }
    }

    /**
     * Returns the place for the first id in the selection set. It is null when nothing is selected
     * or when the selected id is no longer in places.
     */
    val selectedPlace: Place? get() =
        selectionState.selectedPlaceIds.firstOrNull()?.let { placeId ->
            places.find { it.id == placeId.value }
        }

    /**
     * Works as single selection. Tapping the selected place clears it, and tapping another one
     * replaces it. For example, {A} toggled with A gives {}, and {A} toggled with B gives {B}.
     */
    fun togglePlaceSelection(placeId: String) {
        if (selectionState.selectedPlaceIds.contains(PlaceId(placeId))) {
            selectionState.selectedPlaceIds.remove(PlaceId(placeId))
        } else {
            selectionState.selectedPlaceIds.apply {
                clear()
                add(PlaceId(placeId))
            }
        }
        // Redraws everything, because both the previously selected row and the newly selected row
        // may need their selected state changed.
        notifyDataSetChanged()
    }

    /**
     * A ViewModel, so the selection outlives this adapter for as long as the provider keeps this
     * instance.
     */
    class SelectionState : ViewModel() {
        val selectedPlaceIds = HashSet<PlaceId>(2)
    }
}
