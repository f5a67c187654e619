/*
 * Shows a selectable list of countries. loadData reads the country list from the screen's bundle,
 * builds a CountryAdapter over it and gives the adapter and its item decoration to the view.
 * Selecting a row calls navigator.showLocation with that country. Both the list and the adapter
 * are kept in fields.
 */
package com.evtadex.sister.presenter

import app.extensions.phonePrefixCountriesFromBundle
import app.model2.Country
import app.model2.PhonePrefixCountries
import app.contacts.list.CountryAdapter
import app.ui.screen.CountrySelectorNavigator
import app.ui.contract.DetailView

class CountrySelectorPresenter(
        view: DetailView,
        navigator: CountrySelectorNavigator
) : BasePresenter<DetailView, CountrySelectorNavigator>(view, navigator) {
    var adapter: CountryAdapter? = null
    private var countries: PhonePrefixCountries? = null

    override fun loadData() {
        // Throws NullPointerException if the bundle holds no country list, since the helper's
        // result is asserted non-null.
        val countries = phonePrefixCountriesFromBundle(PhonePrefixCountries, bundle)!!
        this.countries = countries
        val countryAdapter = CountryAdapter(countries.countries) { countrySelected: Country ->
            navigator.showLocation(countrySelected)
        }
        this.adapter = countryAdapter
        view.showDetail(
                countryAdapter,
                CountryAdapter.CountryItemDecoration()
        )
    }
}
