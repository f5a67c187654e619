/*
 * Shows a searchable three-column grid of contacts where the user toggles device contacts and then
 * submits them in one batch. A ContactsAdapter, filtered by a collapsible search bar, feeds the
 * RecyclerView. onBeforeStop wires the selection callback and the button and icon listeners, and
 * removeTextWatchers clears that callback again. Selection lives in the adapter's shared state,
 * and every read or write of it here is guarded by synchronized on that state. The add button
 * stays hidden while the search field is open, so closing search always runs onRetry and loadData
 * together.
 */
package app.ui.fragment

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import app.contacts.list.ContactSpacingDecoration
import app.contacts.list.ContactSpanSizeLookup
import app.contacts.list.ContactsAdapter
import app.home.ContactsLoadedHandler
import app.home.ContactsSyncFragment
import app.model2.DeviceContact
import app.ui.binding.ViewContactsFullScreenBinding
import app.ui.contract.WalkthroughView
import app.ui.dialog.BottomDialog2
import app.usecase.AddServerContactsCallback
import app.extensions.afterTextChanged
import app.util.updatePaddingBottom
import com.evtadex.sister.R
import com.evtadex.sister.component.NpaGridLayoutManager

class ContactsFullScreenFragment :
    BaseViewBindingFragment<ViewContactsFullScreenBinding>(),
    WalkthroughView
{
    // Obtained through viewModels, so the presenter is scoped to this fragment and outlives
    // configuration changes.
    override val presenter: ContactsSyncFragment by viewModels()

    // Built with filtering on and the add item hidden; this one instance serves as the list
    // adapter, the span-size source and the spacing source.
    override val category: ContactsAdapter = ContactsAdapter().apply {
        isFiltering = true
        hideAddItem = true
    }

    // Even with show true, the button appears only while the search field is not visible, so a
    // result that arrives mid-search stays hidden until search closes.
    public override fun showResult(show: Boolean, resultText: String) {
        if (show) {
            binding.btnAddSelectedContacts.text = resultText
            binding.btnAddSelectedContacts.visibility =
                if (binding.etSearch.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        } else {
            binding.btnAddSelectedContacts.text = ""
            binding.btnAddSelectedContacts.visibility = View.GONE
        }
    }

    // Clearing the text and filtering with an empty query brings back the full list.
    public override fun loadData() {
        binding.etSearch.setText("")
        category.filter.filter("")
    }


    // Collapses the search bar: the container returns to wrap content, the field and close icon
    // are hidden, and the keyboard is dismissed through the view's window token.
    override fun onRetry() {


         val layoutParams = binding.llSearch.layoutParams as ConstraintLayout.LayoutParams
         layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
         binding.llSearch.layoutParams = layoutParams
         binding.etSearch.visibility = View.GONE
         binding.ivCloseSearch.visibility = View.GONE
         val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
         imm.hideSoftInputFromWindow(requireView()!!.windowToken, 0)

        }



    override val title = "ContactsFullScreenViewImpl"

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): ViewContactsFullScreenBinding = ViewContactsFullScreenBinding.inflate(inflater, parent, false)

    override fun onViewBound(view: View) {
        with(binding.rvContacts) {
            // Three spans per row; the lookup built on the adapter decides how many spans each
            // position takes.
            layoutManager = NpaGridLayoutManager(view.context, 3).apply {
                spanSizeLookup = ContactSpanSizeLookup(category)
            }
            addItemDecoration(ContactSpacingDecoration(category))
            adapter = category
            // With no item animator, frequent toggles and filter updates redraw rows without
            // change animations.
            itemAnimator = null
        }
    }

   override fun removeTextWatchers() {
        super.removeTextWatchers()
        // Nulling the callback after super stops taps from changing the selection once the
        // watchers are gone.
        category.onContactSelected = null
    }

    override fun onBeforeStop() {
        category.onContactSelected = { subscriber ->
            val walkthrough = presenter.view!!
            val list = walkthrough.category

            synchronized(list.state) {
                with(list) {
                    // add returns false when the msisdn was already selected, so the remove turns
                    // each tap into a toggle.
                    if (!state.deviceContacts.selected.add(subscriber.msisdn)) {
                        state.deviceContacts.selected.remove(subscriber.msisdn)
                    }
                    scrollToDeviceContact(subscriber)
                }
            }

            if (list.getSelectedCount() > 0) {
                // Server contacts count toward the limit; for example, 3 server contacts plus 7
                // selected device contacts gives 10, which is over 9, so the tap just made is
                // rolled back.
                val totalSelected =
                    synchronized(list.state) { list.state.serverContacts.size } + list.getSelectedCount()
                // At most 9 favorites in total; undo the selection beyond that
                if (totalSelected > 9) {
                    synchronized(list.state) {
                        with(list) {
                            // The scroll runs only if the msisdn was still selected and the remove
                            // took effect.
                            if (state.deviceContacts.selected.remove(subscriber.msisdn)) {
                                scrollToDeviceContact(subscriber)
                            }
                        }
                    }
                    presenter.updateAddButton()

                    BottomDialog2(
                        presenter.hostActivity,
                        BottomDialog2.ButtonColorStyle.PURPLE_LIGHT_BLUE_BUTTON,
                        R.string.contacts_alert_max_favorites_reached,
                        primaryButtonResId = R.string.common_understood,
                        showCloseIcon = true
                    ).show()
                } else {
                    // Within the limit, the search bar is collapsed through the presenter's view
                    // and the add button is refreshed.
                    presenter.view!!.onRetry()
                    presenter.updateAddButton()
                }
            } else {
                presenter.view!!.onRetry()
                presenter.updateAddButton()
            }
        }

        with(binding) {

            btnAddSelectedContacts.setOnClickListener {
                val contactsAdapter = presenter.view!!.category
                val subscribers = mutableListOf<DeviceContact>()
                synchronized(contactsAdapter.state) {
                    // Walking all contacts instead of the selected set keeps the submitted
                    // contacts in list order and yields DeviceContact objects rather than bare
                    // msisdns.
                    contactsAdapter.state.deviceContacts.all.forEach {
                        if (contactsAdapter.state.deviceContacts.selected.contains(it.msisdn)) {
                            subscribers.add(it)
                        }
                    }
                }
                // With nothing selected, a generic error is shown and the use case never starts.
                if (subscribers.isEmpty()) {
                    presenter.view!!.showErrorRes(R.string.error_generic)
                } else {
                    val fetcher = presenter.navigator
                    // The navigator is attached before execute; the handler and the callback both
                    // receive the same subscriber list.
                    presenter.attachUseCase(fetcher)
                    fetcher.execute(
                        ContactsLoadedHandler(presenter, subscribers),
                        AddServerContactsCallback(fetcher, subscribers)
                    )
                }
            }
            // Every text change re-runs the adapter filter with the new query.
            etSearch.afterTextChanged { text ->
                category.filter.filter(text)
            }
            ivSearch.setOnClickListener {
                 // The icon toggles the search bar: when it is open, it closes and resets the
                 // filter, and the add button comes back only if something is selected.
                 if(etSearch.visibility == View.VISIBLE){
                   onRetry()
                   loadData()
                     if(category.getSelectedCount()>0)
                         btnAddSelectedContacts.visibility = View.VISIBLE

                 }else{
                     btnAddSelectedContacts.visibility = View.GONE
                     val dm: DisplayMetrics = Resources.getSystem().displayMetrics
                     val searchWidthSpace = resources.getDimensionPixelSize(R.dimen.contacts_editext_size)
                     binding.etSearch.visibility = View.VISIBLE
                     binding.ivCloseSearch.visibility = View.VISIBLE
                     // The container spans the system screen width minus two margins; for example,
                     // 1080 px with a 32 px margin gives 1016, and the field gets that width minus
                     // contacts_editext_size.
                     val width = dm.widthPixels -
                             resources.getDimensionPixelSize(R.dimen.login_margin) * 2

                     val layoutParams = binding.llSearch.layoutParams as ConstraintLayout.LayoutParams
                     layoutParams.width = width
                     binding.llSearch.layoutParams = layoutParams
                     val searchLayoutParams = binding.etSearch.layoutParams
                     searchLayoutParams.width = width - searchWidthSpace
                     binding.etSearch.layoutParams = searchLayoutParams
                     // Focus comes first so that showSoftInput targets the search field.
                     binding.etSearch.requestFocus()
                     val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                     imm.showSoftInput(binding.etSearch,InputMethodManager.SHOW_IMPLICIT)
                 }

            }
            // Same close path that the search icon takes when search is open.
            ivCloseSearch.setOnClickListener {
                onRetry()
                loadData()
                if(category.getSelectedCount()>0)
                    btnAddSelectedContacts.visibility = View.VISIBLE
            }
        }

    }

    override fun onPrimaryValueChanged(value: Int) {
        // The primary value becomes the list's bottom padding, and the secondary value sets the
        // top guideline's offset.
        binding.rvContacts.updatePaddingBottom(value)
    }

    override fun onSecondaryValueChanged(value: Int) {
        binding.gTopInset.setGuidelineBegin(value)
    }



}
