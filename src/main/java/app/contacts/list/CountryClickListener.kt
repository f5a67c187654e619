/*
 * Forwards a row click to the adapter's onCountrySelected callback, with the country bound to that
 * row.
 */
package app.contacts.list

import android.view.View
import app.model2.Country

class CountryClickListener(private val adapter: CountryAdapter, private val country: Country) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onCountrySelected(country)
    }
}
