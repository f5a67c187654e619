/*
 * ViewModel-hosting contract that shows a list from a CountryAdapter and its item decoration.
 */
package app.ui.contract

import app.contacts.list.CountryAdapter

interface DetailView : ViewModelHost {

    fun showDetail(adapter: CountryAdapter, decoration: CountryAdapter.CountryItemDecoration)
}
