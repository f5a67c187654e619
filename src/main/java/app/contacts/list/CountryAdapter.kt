/*
 * Shows a filterable list of countries in a RecyclerView and reports taps through a callback.
 * allCountries keeps the full list, while filteredCountries holds the rows on screen. getFilter
 * wraps every country in a FilteredCountry and hands them to ListFilter, which calls back into
 * showAll or showFiltered to replace the displayed rows and redraw. Each bound row gets a
 * CountryClickListener that passes its country to onCountrySelected.
 */
package app.contacts.list

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ui.filter.FilterAdapter
import app.contacts.ui.filter.ListFilter
import app.image.bitmap.ResourceHelper
import app.model2.Country
import com.evtadex.sister.R

class CountryAdapter(
    countryArrayList: List<Country>,
    onCountrySelectorClick: (Country) -> Unit
) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>(), Filterable, FilterAdapter<FilteredCountry> {

    /**
     * Both lists start as separate copies of the input, so later changes to the caller's list do
     * not reach the adapter. Only filteredCountries is changed after that.
     */
    private val allCountries = ArrayList(countryArrayList)
    private val filteredCountries = ArrayList(countryArrayList)

    val onCountrySelected = onCountrySelectorClick

    override fun showAll() {
        filteredCountries.clear()
        filteredCountries.addAll(allCountries)
        notifyDataSetChanged()
    }

    override fun showFiltered(values: List<FilteredCountry>) {
        filteredCountries.clear()
        filteredCountries.addAll(values.map { it.country })
        notifyDataSetChanged()
    }

    override fun getItemCount() = filteredCountries.size

    /**
     * Builds a new filter on each call over a snapshot of allCountries, with sortResults turned
     * on.
     */
    override fun getFilter(): Filter  {
        val filteredCountries = allCountries.map { FilteredCountry(it) }
        return ListFilter(this, filteredCountries).apply { sortResults = true }
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = filteredCountries[position]
        holder.nameView.text = country.name
        holder.codeView.text = country.code

        holder.itemView.setOnClickListener(CountryClickListener(this, country))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_country_selector, parent, false
        )
        return CountryViewHolder(view)
    }

    class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById<TextView>(R.id.tvCountryName)!!
        val codeView: TextView = view.findViewById<TextView>(R.id.tvCountryCode)!!
    }

    /**
     * Puts the vertical padding above the first row and below the last one, and gives the rows in
     * between no extra offset.
     */
    class CountryItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
            outRect.top = if (position == 0) {
                ResourceHelper.getDimensionPixelSize(R.dimen.select_country_list_vertical_padding)
            } else 0

            // Assumes the RecyclerView has an adapter. With a single item, that row gets padding
            // both above and below.
            outRect.bottom = if (position == parent.adapter!!.itemCount - 1) {
                ResourceHelper.getDimensionPixelSize(R.dimen.select_country_list_vertical_padding)
            } else 0
        }
    }
}
