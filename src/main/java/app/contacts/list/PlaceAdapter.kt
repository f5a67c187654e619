/*
 * Lists autocomplete places in a RecyclerView and reports a tapped place through the constructor
 * callback. The adapter is also a LiveData Observer: each onChanged replaces the adapter's own
 * copy of the list and refreshes every row.
 */
package app.contacts.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.model2.AutocompletePlace
import com.evtadex.sister.R

class PlaceAdapter(
        addressList: List<AutocompletePlace>,
        private val onClickAutocompletePlace: (AutocompletePlace) -> Unit
) : RecyclerView.Adapter<PlaceAdapter.PlaceHolder>(), Observer<List<AutocompletePlace>> {

    /**
     * A copy of the initial list, so later changes reach the adapter only through onChanged.
     */
    private val places = ArrayList(addressList)

    override fun onChanged(places: List<AutocompletePlace>) {
        this.places.clear()
        this.places.addAll(places)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return places.size
    }

    override fun onBindViewHolder(holder: PlaceHolder, position: Int) {
        val place = places[position]
        with(holder) {
            addressText.text = place.address
            // The listener captures the place rather than the position, so a tap reports the place
            // bound to that row.
            itemView.setOnClickListener {
                onClickAutocompletePlace(place)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_address, parent, false)
        return PlaceHolder(view)
    }

    class PlaceHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Throws when the holder is created if the layout lacks tvPlaceAddress.
         */
        val addressText: TextView = view.findViewById<TextView>(R.id.tvPlaceAddress)!!
    }
}
