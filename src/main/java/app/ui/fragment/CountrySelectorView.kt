/*
 * A searchable country list. CountrySelectorPresenter supplies the adapter and item decoration
 * through showDetail. A text watcher, added on resume and removed on pause, passes each search
 * text to the filter of the presenter's adapter.
 */
package app.ui.fragment

import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contacts.list.CountryAdapter
import app.ui.contract.DetailView
import app.ui.screen.CountrySelectorNavigator
import app.extensions.afterTextChanged
import com.evtadex.sister.R
import com.evtadex.sister.presenter.BasePresenter
import com.evtadex.sister.presenter.CountrySelectorPresenter

class CountrySelectorView : BasePresenterFragment<BasePresenter<*, *>>(), DetailView {
    override val layoutResId = R.layout.view_country_selector
    override val title: String get() = "CountrySelectorView"

    lateinit var mEtSearch: AppCompatEditText
    lateinit var mRwCountryList: RecyclerView
    private var textWatcher: TextWatcher? = null

    override fun showDetail(adapter: CountryAdapter, itemDecoration: CountryAdapter.CountryItemDecoration) {
        mRwCountryList.layoutManager = LinearLayoutManager(context)
        // addItemDecoration appends, so every call to showDetail adds the decoration once more.
        mRwCountryList.addItemDecoration(itemDecoration)
        mRwCountryList.adapter = adapter
    }

    override fun initViews(view: View) {
        mEtSearch = view.findViewById<AppCompatEditText>(R.id.etSearch)!!
        mRwCountryList = view.findViewById<RecyclerView>(R.id.rwCountryList)!!
    }

    override fun createPresenter(): BasePresenter<*, *> {
        val navigator = activity as CountrySelectorNavigator
        return CountrySelectorPresenter(this, navigator)
    }

    override fun onPause() {
        // The watcher saved in onResume is removed here, so each resume leaves exactly one watcher
        // on the search field.
        mEtSearch.removeTextChangedListener(textWatcher)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // adapter!! throws if the presenter has no adapter when text changes.
        textWatcher = mEtSearch.afterTextChanged { text -> (presenter as CountrySelectorPresenter).adapter!!.filter.filter(text) }
    }

    /**
     * Nothing is loaded here; the list arrives through showDetail.
     */
    override fun loadData() {}
}
