/*
 * Shows an address field with a list of place suggestions, and passes a chosen suggestion on to a
 * map fragment. The edited EditPlaceInput comes from the fragment arguments under
 * "edit_place_input". newInstance and the suggestion click handler both store it under that same
 * key. When the field text changes, the view shows a progress bar and asks the presenter to check
 * for changes and search for places. The results reach the list through the presenter's
 * placeResults, and onDone hides the progress bar again.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.contacts.list.PlaceAdapter
import app.util.showFragment
import app.util.updatePaddingBottom
import app.home.EditPlaceAddressPresenter
import app.home.PlaceSearchCallback
import app.ui.binding.ViewEditPlaceAddressBinding
import app.ui.contract.ConfirmView
import app.ui.screen.DialogHost
import app.model2.EditPlaceInput
import app.model2.ShortPlaceAddress
import com.evtadex.sister.R

class EditPlaceAddressViewImpl : BaseViewBindingFragment<ViewEditPlaceAddressBinding>(), ConfirmView {
  override val title = "EditPlaceAddressViewImpl"
  override val presenter by viewModels<EditPlaceAddressPresenter>()

  /**
   * Read from the arguments on every access, so it fails if the fragment was not created with an
   * EditPlaceInput under "edit_place_input".
   */
  override val settings: EditPlaceInput
    get() {
      return requireArguments().getSerializable("edit_place_input") as EditPlaceInput
    }

  /**
   * Backed directly by the address field's text, so the presenter reads and writes the field
   * through the ConfirmView contract.
   */
  override var newValue: String
    get() {
      return binding.netcAddress.name
    }
    set(value) {
      binding.netcAddress.name = value
    }

  override fun showNameError(highlightPrefix: String) {
    binding.netcAddress.clearHighlights()
  }

  override fun onSaveClicked() {
    binding.netcAddress.clearHighlights()
  }

  override fun setChangeState(value: ConfirmView.ChangeResult) {
    binding.netcAddress.textColor = resources.getColor(R.color.input_underline)
  }

  override fun onDone() {
    // Hides the progress bar that the name change listener shows before each search.
    binding.netcAddress.mProgressBar.visibility = View.GONE
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.netcAddress.showKeyboard()
  }

  override fun onViewBound(view: View) {
    // On a click, the handler writes the place's address into the field and hides the keyboard. It
    // then reads the address back through newValue to build a ShortPlaceAddress. The map fragment
    // gets a copy of the current input with that address and the place's location, and the kind,
    // name, previous id and flags are carried over unchanged.
    val adapter = PlaceAdapter(listOf(), onClickAutocompletePlace = { place ->
      val addressPresenter = presenter
      addressPresenter.logger.debug("EditPlaceAddressPresenter", "${place.address} $place")
      (addressPresenter.view!! as ConfirmView).newValue = place.address
      addressPresenter.host!!.hideKeyboard()
      val navigator = addressPresenter.host!! as DialogHost
      val input = (addressPresenter.view!! as ConfirmView).settings
      val address = ShortPlaceAddress.of((addressPresenter.view!! as ConfirmView).newValue)
      // Same input, with the address and location of the chosen place
      val editPlaceInput = EditPlaceInput(input.kind, input.name, address, place.location, input.previousPlaceId,
                                          input.showToolbar, input.popBackStackFragment)
      val fragment: Fragment = EditPlaceMapFragment()
      val args = Bundle()
      args.putSerializable("edit_place_input", editPlaceInput)
      fragment.arguments = args
      navigator.showFragment(fragment)
    })
    with(binding.rvAddress) {
      layoutManager = LinearLayoutManager(context)
      this.adapter = adapter
      // The adapter itself observes placeResults, tied to the view lifecycle so it stops getting
      // results once the view is destroyed.
      presenter.placeResults.observe(viewLifecycleOwner, adapter)
    }
    // The toolbar is kept only when the caller's input asks for it.
    binding.toolbar.visibility = if (settings.showToolbar) View.VISIBLE else View.GONE
  }

  override fun removeTextWatchers() {
    super.removeTextWatchers()
    // Clears the listener set in onBeforeStop, so later text changes trigger no searches.
    binding.netcAddress.setOnNameChangeListener(null)
  }

  override fun onBeforeStop() {
    binding.netcAddress.setOnNameChangeListener { hasChanged, s ->
      if (hasChanged) {
        // Shown before the search starts; onDone hides it.
        binding.netcAddress.mProgressBar.visibility = View.VISIBLE
        val addressPresenter = presenter
        // Whitespace is trimmed before searching, so "  12 Oak Rd " becomes "12 Oak Rd", and null
        // text becomes an empty query.
        val placeName = s?.trim()?.toString() ?: ""
        addressPresenter.checkForChanges(placeName)
        // The search runs on the presenter's lifecycleQueue, and the callback carries the same
        // query string.
        addressPresenter.addressState.search(placeName, addressPresenter.lifecycleQueue,
                                            PlaceSearchCallback(addressPresenter, placeName))
      }
    }
  }

  companion object {
    fun newInstance(editPlaceInput: EditPlaceInput): EditPlaceAddressViewImpl {
      val args = Bundle()
      // Uses the same key that the settings getter reads, so the two must stay in sync.
      args.putSerializable("edit_place_input", editPlaceInput)
      val fragment = EditPlaceAddressViewImpl()
      fragment.arguments = args
      return fragment
    }
  }

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewEditPlaceAddressBinding = ViewEditPlaceAddressBinding.inflate(inflater, container, false)

  /**
   * Updates the bottom padding of the RecyclerView
   */
  override fun onPrimaryValueChanged(bottomWindowInset: Int) {
    binding.rvAddress.updatePaddingBottom(bottomWindowInset)
  }

  /**
   * Updates the top begin offset of the guide line
   */
  override fun onSecondaryValueChanged(topWindowInset: Int) {
    binding.gTopInset.setGuidelineBegin(topWindowInset)
  }
}
