/*
 * Shows a map with two bottom cards, the monitors card and the user monitorings card, whose
 * layout, buttons and child fragments follow LiveData exposed by HomePresenter. Card positions
 * come from six ConstraintSets that onViewBound clones from the root layout and adjusts;
 * applyState picks one by the CardState ordinal and applies it, and later edits to the sets are
 * re-applied through selectedCard. Each cardContent or cardStatus value swaps a tagged child
 * fragment into one of two frames, skipping the swap when that tag is already present. onMapReady
 * configures the map and queues an OnMapReadyAction in slot 5 of the presenter's lifecycleQueue.
 * onDestroyView clears that slot and detaches every map helper before the view goes away. The
 * presenter calls the SearchResultsView methods to open contact, premium and rating dialogs,
 * passing FragmentResultChannel blocks through their arguments.
 */
package app.ui.fragment

import android.animation.Animator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.evtadex.sister.AnimationHackServerContactsCardVisibility
import com.evtadex.sister.R
import app.appLogger
import app.fragmentresult.FragmentResultChannel as ChannelBlock
import app.container.DependencyContainer
import app.helper.resources.asDimension
import app.helper.resources.asDrawable
import app.helper.resources.asString
import app.home.MapZoomAnimationEnd
import app.home.ContactSelectedState
import app.home.ContactsDataState
import app.home.DefaultComponent
import app.home.DefaultStateAction
import app.home.EmptyTag
import app.home.HomeNavigateLambda
import app.home.HomePresenter
import app.home.HomePresenter.CardState
import app.home.OnMapReadyAction
import app.home.OpenFrameHandler
import app.home.ResetStateAction
import app.home.ServerContactSelected
import app.home.ServerContactUpdated
import app.home.ShowStatusAction
import app.ui.screen.DialogHost as FragmentHost
import app.ui.binding.ViewHomeBinding
import app.ui.components.MapCallbackAdapter as CameraAnimationCallback
import app.ui.components.PremiumDialogFragment
import app.ui.components.UnregisteredContactDialogFragment
import app.ui.contract.SearchResultsView
import app.domain.Logger2 as Logger
import app.model2.Contact
import app.model2.PoliceStation
import app.ui.mapwalkthrough.MapInfoWindowAdapter
import standins.RatingDialog
import app.extensions.centerCameraOn
import extensions.configure
import app.extensions.putChannelBlock
import app.util.showFragment
import app.extensions.toLatLng

/**
 * Serves as the SearchResultsView the presenter drives and as the callback that receives the
 * GoogleMap from the child SupportMapFragment.
 */
class HomeFragment : BaseViewBindingFragment<ViewHomeBinding>(), SearchResultsView, OnMapReadyCallback {

    companion object {
        const val defaultIndex = 0
    }

    /**
     * Always the companion's defaultIndex of 0.
     */
    override val selectedIndex = defaultIndex

    private val tag: String = "HomeViewImpl"

    private val viewModel: HomePresenter by viewModels()
    override val presenter: HomePresenter get() = viewModel
    /**
     * Carries the AnimationHackServerContactsCardVisibility events that applyState and postDelayed
     * publish under the class's simple name.
     */
    private val stateStore = DependencyContainer.eventBus()

    /**
     * Each set starts as a clone of clRoot taken in onViewBound; only the card tops, the shadow
     * alphas and the go-premium start differ between them.
     */
    private val cardFirst = ConstraintSet()
    private val cardSecond = ConstraintSet()
    private val cardThird = ConstraintSet()
    private val cardFourth = ConstraintSet()
    private val cardFifth = ConstraintSet()
    private val cardSixth = ConstraintSet()
    /**
     * The list order matches the ordinals in applyState, and every loop that edits all layouts
     * goes through this list.
     */
    private val cardStates = listOf(cardFirst, cardSecond, cardThird, cardFourth, cardFifth, cardSixth)
    /**
     * The set applied last. It is null until the first applyState, and while null the re-apply
     * calls after guideline edits do nothing.
     */
    private var selectedCard: ConstraintSet? = null

    /**
     * Set in onStart and removed and cleared in onStop, so at most one listener is attached to
     * tvGoPremium while the fragment is started.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Read only by offsetGoPremium, which moves tvGoPremium by half of it.
     */
    var offset = 0

    /**
     * Opens the unregistered-contacts dialog with the whole contact list; both channel blocks
     * travel in the arguments, so the dialog can reach them again after it is recreated.
     */
    override fun showResults(serverContacts: List<Contact>, inviteOther: ChannelBlock<Unit>, goForward: ChannelBlock<Unit>) {
        UnregisteredContactDialogFragment().apply {
            val args = Bundle().apply {
                // Wrapped in ArrayList because putSerializable needs a Serializable value, and the
                // List interface is not one.
                putSerializable("contacts", ArrayList(serverContacts))
                putChannelBlock("invite_other", inviteOther)
                putChannelBlock("go_forward", goForward)
            }
            arguments = args
        }.show(childFragmentManager, null)
    }

    /**
     * Same dialog as showResults, but built from a single contact's name text and main phone
     * instead of a list.
     */
    override fun showSearch(serverContact: Contact, inviteOther: ChannelBlock<Unit>, goForward: ChannelBlock<Unit>) {
        UnregisteredContactDialogFragment().apply {
            val args = Bundle().apply {
                putString("name", serverContact.name.text)
                putSerializable("main_phone", serverContact.mainPhone)
                putChannelBlock("invite_other", inviteOther)
                putChannelBlock("go_forward", goForward)
            }
            arguments = args
        }.show(childFragmentManager, null)
    }

    /**
     * Opens the premium dialog with the premium-time message and button; a tap on the button
     * reaches the presenter through buttonBlock.
     */
    override fun onHide(buttonBlock: ChannelBlock<Unit>) {
        PremiumDialogFragment().apply {
            val args = Bundle().apply {
                putInt("body_id", R.string.premium_time_ad_message)
                putInt("button_id", R.string.premium_ad_button)
                putChannelBlock("button_action", buttonBlock)
            }
            arguments = args
        }.show(childFragmentManager, null)
    }

    /**
     * Builds and shows a rating dialog whose text comes from string resources and whose later and
     * never texts use the primary color.
     */
    override fun showRetry() {
        val builder = RatingDialog.Builder(requireActivity())
        with(builder) {
            threshold = 4f
            session = 3
            title = R.string.rating_dialog_title.asString()
            formTitle = R.string.rating_dialog_form_title.asString()
            formHint = R.string.rating_dialog_form_title_hint.asString()
            formSubmitText = R.string.common_send.asString()
            formCancelText = R.string.common_cancel.asString()
            laterText = R.string.common_later.asString()
            laterTextColor = R.color.colorPrimary
            neverText = R.string.common_never.asString()
            neverTextColor = R.color.colorPrimary

            // Sends the written feedback by e-mail
            formListener = object : RatingDialog.Builder.FormListener {
                // Does nothing when the text is null; otherwise it opens an e-mail draft from the
                // presenter's host activity, with the text as the body.
                override fun onFormSubmitted(ratingText: String?) {
                    val presenter = viewModel
                    if (ratingText != null) {
                        val activity = presenter.hostActivity
                        // SENDTO with a bare mailto: URI lets only e-mail apps handle the intent.
                        val intent = Intent("android.intent.action.SENDTO")
                        intent.data = Uri.parse("mailto:")
                        intent.putExtra("android.intent.extra.EMAIL", arrayOf("hello@mail.example"))
                        intent.putExtra("android.intent.extra.SUBJECT", R.string.feedback_email_subject.asString())
                        intent.putExtra("android.intent.extra.TEXT", ratingText)
                        // With no e-mail app installed, startActivity throws
                        // ActivityNotFoundException, which is logged and shown as a long toast
                        // rather than crashing.
                        try {
                            activity.startActivity(intent)
                        } catch (exception: ActivityNotFoundException) {
                            appLogger().error(Logger.Event.EMAIL_CLIENT_MISSING, "There are no email clients installed.", exception, "SharingHelper")
                            val message = R.string.error_share_email.asString()
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }

        RatingDialog(builder.context, builder).show()
    }

    /**
     * Hides the cards and shows the stop-alert button, then, once loadItem finishes after delay,
     * updates the map padding before calling the callback. If mainActivityInterface2 is null, the
     * callback never runs.
     */
    override fun postDelayed(delay: Long, callback: () -> Unit) {
        val visibility = AnimationHackServerContactsCardVisibility(false)
        // The false visibility is posted with the third argument true, unlike the send in
        // applyState.
        stateStore.post(AnimationHackServerContactsCardVisibility::class.java.simpleName, visibility, true)

        viewModel.mainActivityInterface2?.apply {
            loadItem(delay) {
                viewModel.updateMapPadding()
                callback()
            }
        }

        // The card state is applied after loadItem is started, so the padding update in the
        // loadItem block follows this layout change.
        applyState(CardState.Hidden)
        binding.btnStopAlert.visibility = View.VISIBLE
    }

    /**
     * Plays the cross animation on the stop-alert button once from the start and hides it when the
     * animation ends or is cancelled.
     */
    override fun onCancel() {
        binding.btnStopAlertCrossAppears.apply {
            // Rewinding to 0 makes each call play the whole animation, even after an earlier run
            // finished.
            progress = 0.0f

            visibility = View.VISIBLE
            // Both end and cancel remove every animator listener, so repeated calls never stack
            // listeners on the view.
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    visibility = View.GONE
                    removeAllAnimatorListeners()
                }

                override fun onAnimationCancel(animator: Animator) {
                    visibility = View.GONE
                    removeAllAnimatorListeners()
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
            playAnimation()
        }
    }

    override val title get() = tag

    /**
     * Not attached to the container, because the fragment machinery adds the returned root itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewHomeBinding {
        return ViewHomeBinding.inflate(inflater, container, false)
    }

    /**
     * Registers the presenter observers, requests the map, and then builds the six card layouts
     * from the freshly bound root.
     */
    override fun onViewBound(view: View) {
        with(viewModel) {
            observeLiveData(cardState) { applyState(it) }
            observeLiveData(monitoredTitle) { binding.tvUserMonitoringsOpenClose.text = it }
            observeLiveData(monitoringTitle) { binding.tvMonitorsOpenClose.text = it }
            // Each content state maps to one fragment tag; the tag both finds an existing fragment
            // and names the new one.
            observeLiveData(cardContent) {
                val key = when (it) {
                    is ResetStateAction -> "HomeMonitorsNoneViewImpl"
                    is ContactsDataState -> "HomeMonitorsContactsViewImpl"
                    is DefaultStateAction -> "HomeMonitorsStopViewImpl"
                    is ServerContactSelected -> "HomeMonitorsModifyViewImpl"
                    is ServerContactUpdated -> "HomeMonitorsRequestCallViewImpl"
                    is ContactSelectedState -> "HomeMonitorsRequestCallSuccessViewImpl"
                }

                // When a fragment with this tag is already present, nothing is replaced. A later
                // ServerContactSelected carrying another contact therefore keeps the fragment
                // built with the first contact's arguments.
                if (childFragmentManager.findFragmentByTag(key) == null) {
                    logger.debug("HomeViewImpl", "Replacing monitors fragment to $it")
                    childFragmentManager.beginTransaction().apply {
                        val fragment = when (it) {
                            is ResetStateAction -> {
                                HomeMonitorsNoneView()
                            }
                            is ContactsDataState -> {
                                HomeMonitorsContactsView()
                            }
                            is DefaultStateAction -> {
                                HomeMonitorsStopFragment()
                            }
                            is ServerContactSelected -> {
                                HomeMonitorsModifyView().apply {
                                    val args = Bundle()
                                    args.putSerializable("contact_selected", it.serverContact)
                                    arguments = args
                                }
                            }
                            is ServerContactUpdated -> {
                                HomeMonitorsRequestCallViewImpl().apply {
                                    val args = Bundle()
                                    args.putSerializable("arg_contact_selected", it.serverContact)
                                    arguments = args
                                }
                            }
                            is ContactSelectedState -> {
                                HomeMonitorsRequestCallSuccessView().apply {
                                    val args = Bundle()
                                    args.putSerializable("arg_contact_selected", it.serverContact)
                                    arguments = args
                                }
                            }
                        }
                        replace(R.id.flMonitors, fragment, key)
                        // commitNow puts the tag in place before the next emission, so the lookup
                        // above sees it straight away.
                        commitNow()
                    }
                } else {
                    logger.debug("HomeViewImpl", "Ignoring fragment replacement, already $it")
                }
            }

            // Same tag-or-replace rule as cardContent, with two states and the flUserMonitorings
            // frame.
            observeLiveData(cardStatus) {
                val key = when (it) {
                    is DefaultComponent -> "HomeUserMonitoringsNoneViewImpl"
                    is EmptyTag -> "HomeUserMonitoringsSomeViewImpl"
                }

                if (childFragmentManager.findFragmentByTag(key) == null) {
                    logger.debug("HomeViewImpl", "Replacing user monitoring fragment to $it")
                    childFragmentManager.beginTransaction().apply {
                        val fragment = when (it) {
                            is DefaultComponent -> {
                                HomeUserMonitoringsNoneView()
                            }
                            is EmptyTag -> {
                                HomeUserMonitoringsSomeView()
                            }
                        }
                        replace(R.id.flUserMonitorings, fragment, key)
                        commitNow()
                    }
                } else {
                    logger.debug("HomeViewImpl", "Ignoring fragment replacement, already $it")
                }
            }

            // Any non-null token shows the freemium button with the token as its text; null hides
            // the button and its shadow.
            pendingToken.observe(viewLifecycleOwner) {
                with(binding) {
                    if (it != null) {
                        ivFreemiumTimeShadow.visibility = View.VISIBLE
                        btnFreemiumTimeTest.visibility = View.VISIBLE
                        btnFreemiumTimeTest.text = it
                    } else {
                        ivFreemiumTimeShadow.visibility = View.GONE
                        btnFreemiumTimeTest.visibility = View.GONE
                    }
                }
            }
            observeLiveData(isButtonEnabled) { binding.btnAddTest.visibility = if (it) View.VISIBLE else View.GONE }
            observeLiveData(isProcessing) { binding.btnCenter.visibility = if (it) View.VISIBLE else View.GONE }
            observeLiveData(isAlarmActive) {
                binding.btnStopAlert.visibility = if (it) View.VISIBLE else View.GONE
                binding.vAlertGradient.isVisible = it
            }
            // Moves the gGoPremium guideline in every card layout, not only the shown one, so
            // later card switches keep the same offset.
            observeLiveData(isRequestPending) {
                val guideBegin = if (it) R.dimen.go_premium_text_height.asDimension() else 0
                for (state in cardStates) {
                    state.getConstraint(R.id.gGoPremium).layout.guideBegin = guideBegin
                    // Unsetting the end and percent values leaves guideBegin as the only position
                    // of the guideline.
                    state.getConstraint(R.id.gGoPremium).layout.guideEnd = -1
                    state.getConstraint(R.id.gGoPremium).layout.guidePercent = -1.0f
                }
                // The sets change only in memory, so the shown one has to be applied again before
                // the change appears.
                selectedCard?.applyTo(binding.clRoot)
                offsetGoPremium()
            }
        }

        // The map fragment comes from the layout as a child; onMapReady runs once the map is
        // available.
        childFragmentManager.findFragmentById(R.id.map)
            .let { it as SupportMapFragment }
            .getMapAsync(this)

        // Each card layout starts from the bound root. Clearing the overlay views keeps the card
        // transitions from moving them, and clearing only the card tops lets each set attach those
        // tops to its own guideline.
        for (state in cardStates) {
            state.apply {
                clone(binding.clRoot)

                // Views left out of the card transitions
                clear(binding.ivFreemiumTimeShadow.id)
                clear(binding.btnFreemiumTimeTest.id)
                clear(binding.btnAddTest.id)
                clear(binding.btnCenter.id)
                clear(binding.btnStopAlert.id)
                clear(binding.btnStopAlertCrossAppears.id)
                clear(binding.vAlertGradient.id)

                // With their TOP constraints removed, the cards have no vertical anchor until the
                // per-state connects below.
                clear(binding.clUserMonitorings.id, ConstraintSet.TOP)
                clear(binding.clMonitors.id, ConstraintSet.TOP)

                clear(binding.vDimFragmentTransition.id)

                setAlpha(binding.ivMonitorsShadow.id, 0.1f)
                setAlpha(binding.ivUserMonitoringsShadow.id, 0.1f)
            }
        }

        // Ordinal 0 closes both cards on gCardClosed.
        cardFirst.connect(binding.clUserMonitorings.id, ConstraintSet.TOP, binding.gCardClosed.id, ConstraintSet.TOP)
        cardFirst.connect(binding.clMonitors.id, ConstraintSet.TOP, binding.gCardClosed.id, ConstraintSet.TOP)

        cardSecond.connect(binding.clUserMonitorings.id, ConstraintSet.TOP, binding.gUserMonitorings.id, ConstraintSet.TOP)
        cardSecond.connect(binding.clMonitors.id, ConstraintSet.TOP, binding.gMonitors.id, ConstraintSet.TOP)

        // Only ordinal 1 pins tvGoPremium's start to gGoPremium, the guideline that
        // isRequestPending moves.
        cardSecond.connect(binding.tvGoPremium.id, ConstraintSet.START, binding.gGoPremium.id, ConstraintSet.START)

        cardFourth.connect(binding.clUserMonitorings.id, ConstraintSet.TOP, binding.gCardOpen.id, ConstraintSet.TOP)
        cardFourth.connect(binding.clMonitors.id, ConstraintSet.TOP, binding.gCardClosed.id, ConstraintSet.TOP)

        // Ordinal 3 opens the user monitorings card and makes its shadow fully opaque; the other
        // shadows keep the 0.1 alpha set above.
        cardFourth.setAlpha(binding.ivUserMonitoringsShadow.id, 1f)

        cardThird.connect(binding.clUserMonitorings.id, ConstraintSet.TOP, binding.gCardClosed.id, ConstraintSet.TOP)
        cardThird.connect(binding.clMonitors.id, ConstraintSet.TOP, binding.gCardOpen.id, ConstraintSet.TOP)

        // Ordinal 2 opens the monitors card and makes its shadow fully opaque.
        cardThird.setAlpha(binding.ivMonitorsShadow.id, 1f)

        // Ordinal 4 puts the user monitorings card on its own deep-link guideline, between neither
        // closed nor open.
        cardFifth.connect(binding.clUserMonitorings.id, ConstraintSet.TOP, binding.gDeepLinkUserMonitorings.id, ConstraintSet.TOP)
        cardFifth.connect(binding.clMonitors.id, ConstraintSet.TOP, binding.gCardClosed.id, ConstraintSet.TOP)

        // Ordinal 5 opens the user monitorings card like ordinal 3, but its shadow keeps alpha 0.1
        // and applyState leaves its arrow pointing up.
        cardSixth.connect(binding.clUserMonitorings.id, ConstraintSet.TOP, binding.gCardOpen.id, ConstraintSet.TOP)
        cardSixth.connect(binding.clMonitors.id, ConstraintSet.TOP, binding.gCardClosed.id, ConstraintSet.TOP)
    }

    override fun onStart() {
        super.onStart()

        // The listener is created on each start, after onStop removed and dropped the previous
        // one.
        globalLayoutListener = GoPremiumLayoutListener(this)
        binding.tvGoPremium.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onStop() {
        super.onStop()
        // Nothing happens when onStop runs without a listener attached.
        globalLayoutListener?.let {
            binding.tvGoPremium.viewTreeObserver.removeOnGlobalLayoutListener(it)
            globalLayoutListener = null
        }
    }

    /**
     * Releases every map-bound object before the view goes away, so the presenter holds no
     * markers, overlays or map from the destroyed view.
     */
    override fun onDestroyView() {
        val presenter = viewModel
        // Removing slot 5 drops any OnMapReadyAction that onMapReady queued and that has not run
        // yet.
        presenter.googleMap = null
        presenter.lifecycleQueue.removeSlot(5)

        val overlayHelper = presenter.mapHelper
        overlayHelper.debugCircle?.remove()
        overlayHelper.debugCircle = null
        overlayHelper.heatmapOverlay?.remove()
        overlayHelper.heatmapOverlay = null
        overlayHelper.heatmapProvider = null
        overlayHelper.lastLocation = null
        overlayHelper.throttle.reset()
        overlayHelper.safePointsFetcher.points.clear()
        overlayHelper.map = null

        presenter.encircledMarkerHelper.destroyMap()

        val markerStore = presenter.markerRegistry
        // The iteration and the clear both run while holding the registry's monitor, so other code
        // that synchronizes on the same registry cannot interleave with them.
        synchronized(markerStore) {
            for (entry in markerStore.markers.entries) {
                entry.value.removeMarker()
            }
            markerStore.markers.clear()
        }

        presenter.destinationPolylineHelper.detach()

        val policeStationHelper = presenter.policeStationHelper
        // The stations stay known (only their markers go), so a route asked for before the next map
        // is ready finds its station.
        val stations = policeStationHelper.markerCache.stations
        policeStationHelper.clearMarkers(policeStationHelper.markerCache)
        policeStationHelper.markerCache.stations = stations
        policeStationHelper.pendingCount = 0
        policeStationHelper.pendingFlag = 0
        policeStationHelper.routePolyline?.remove()
        policeStationHelper.routePolyline = null
        policeStationHelper.altRoutePolyline?.remove()
        policeStationHelper.altRoutePolyline = null
        // What comes before the next map waits for it, which loads the stations again at the last point.
        policeStationHelper.googleMap = null
        // The last point is copied before the throttle reset clears it.
        policeStationHelper.pendingGeoPoint = policeStationHelper.throttle.lastPoint
        policeStationHelper.throttle.reset()
        policeStationHelper.pendingPoliceStationId = null
        policeStationHelper.presenters.clear()

        // Nothing happens when the map view model is not available.
        presenter.mapViewModel.viewModelOrNull()?.lastLocation?.setValue(null)

        // The parent runs last, after the map state has been torn down.
        super.onDestroyView()
    }

    /**
     * Configures the new map, then hands it to the presenter together with the map view's current
     * size.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        val context = requireContext()
        googleMap.configure(context)
        googleMap.setInfoWindowAdapter(MapInfoWindowAdapter(context))
        // A police station's info window opens its details beside the map.
        googleMap.setOnInfoWindowClickListener { marker ->
            (marker.tag as? PoliceStation)?.let { (viewModel.host!! as FragmentHost).showFragment(PoliceStationDetailsFragment().apply { arguments = Bundle().apply { putSerializable("police_station", it) } }) }
        }

        // The width and height are those of the map view at this moment and may be 0 if it has not
        // been laid out yet.
        val presenter = viewModel
        val width = binding.map.width
        val height = binding.map.height
        // Put in slot 5 of the lifecycle queue, the same slot onDestroyView removes.
        presenter.lifecycleQueue.putSlotTask(5, OnMapReadyAction(presenter, googleMap, width, height))
    }

    /**
     * Shows the card layout for state and updates the visibility event, the map padding and both
     * arrow icons.
     */
    fun applyState(state: CardState) {
        // Ordinal 3 is the opened user monitorings card; only it posts false, and every other
        // state sends true.
        if (state.ordinal != 3) {
            val visibility = AnimationHackServerContactsCardVisibility(true)
            stateStore.send(AnimationHackServerContactsCardVisibility::class.java.simpleName, visibility)
        } else {
            val visibility = AnimationHackServerContactsCardVisibility(false)
            stateStore.post(AnimationHackServerContactsCardVisibility::class.java.simpleName, visibility, true)
        }

        // The padding update runs through loadItem with no delay and is skipped when
        // mainActivityInterface2 is null.
        viewModel.mainActivityInterface2?.apply {
            loadItem(null) {
                viewModel.updateMapPadding()
            }
        }

        // One ConstraintSet per card state, in ordinal order
        val constraintSet = when (state.ordinal) {
            0 -> cardFirst
            1 -> cardSecond
            2 -> cardThird
            3 -> cardFourth
            4 -> cardFifth
            5 -> cardSixth
            else -> throw NoWhenBranchMatchedException()
        }
        // Applying a set changes every constrained view of clRoot at once; the views cleared in
        // onViewBound keep their own positions.
        constraintSet.applyTo(binding.clRoot)

        offsetGoPremium()

        // Stored after applying, so guideline edits made later re-apply this same set.
        selectedCard = constraintSet

        // Only ordinal 2, the opened monitors card, shows the down arrow; for example, ordinal 5
        // keeps both arrows pointing up.
        binding.ivMonitorsOpenClose.setImageDrawable(
                (if (state.ordinal != 2)
                    R.drawable.ic_floating_card_button_arrow_up_purple
                else
                    R.drawable.ic_floating_card_button_arrow_down_purple).asDrawable())

        binding.ivUserMonitoringsOpenClose.setImageDrawable(
                (if (state.ordinal != 3)
                    R.drawable.ic_floating_card_button_arrow_up_blue
                else
                    R.drawable.ic_floating_card_button_arrow_down_blue).asDrawable())
    }

    /**
     * Wires the click listeners of the cards and the map buttons to presenter calls.
     */
    override fun onBeforeStop() {
        with(binding) {
            tvMonitorsOpenClose.setOnClickListener { viewModel.toggleMonitorsCard() }
            ivMonitorsOpenClose.setOnClickListener { viewModel.toggleMonitorsCard() }

            tvUserMonitoringsOpenClose.setOnClickListener { viewModel.toggleUserMonitoringsCard() }
            ivUserMonitoringsOpenClose.setOnClickListener { viewModel.toggleUserMonitoringsCard() }

            // Centers the camera on the last known location and, when it can't, calls
            // showTitle(null) on the presenter's view.
            btnCenter.setOnClickListener {
                val presenter = viewModel
                // Stops here when checkMandatoryPermissions(false) returns true.
                if (presenter.checkMandatoryPermissions(false))
                    return@setOnClickListener

                presenter.logger.debug("HomePresenter", "Centering camera on ourselves")
                presenter.deselectAllMarkers(presenter.markerRegistry)

                val cameraHelper = presenter.encircledMarkerHelper
                val callback = MapZoomAnimationEnd(presenter)
                cameraHelper.enabled = true
                val location = cameraHelper.lastLocation
                val googleMap = cameraHelper.googleMap
                // Centering needs both a last location and a map; if either is null, nothing
                // moves.
                val centered = if (location != null && googleMap != null) {
                    googleMap.centerCameraOn(location.toLatLng(), null, CameraAnimationCallback(callback))
                    true
                } else {
                    false
                }
                if (!centered) {
                    presenter.view!!.showTitle(null)
                }
            }

            // Opens the monitoring options flow on the host's back stack, but not while an alarm
            // is active.
            btnAddTest.setOnClickListener {
                val presenter = viewModel
                // Taps are ignored while isAlarmActive is true.
                if (presenter.isAlarmActive.value!!)
                    return@setOnClickListener

                presenter.logger.track(Logger.Event.MONITORING_FLOW_OPENED)
                (presenter.host!! as FragmentHost).showFragment(MonitoringOptionsFragment(), "back_stack_monitoring_flow")
            }

            // While no alarm is active, opens the premium dialog through the presenter's view with
            // a ShowStatusAction channel behind its button.
            btnFreemiumTimeTest.setOnClickListener {
                val presenter = viewModel
                if (presenter.isAlarmActive.value!!)
                    return@setOnClickListener

                (presenter.view!! as SearchResultsView).onHide(presenter.createChannel(ShowStatusAction(presenter)))
            }

            btnStopAlert.setOnClickListener {
                viewModel.confirmCancelAlarm()
            }

            // Opens the premium dialog in diamond layout, with invite as the main button and
            // subscribe as the second.
            tvGoPremium.setOnClickListener {
                val presenter = viewModel
                val subscribeAction = presenter.createChannel(HomeNavigateLambda(presenter))
                val inviteAction = presenter.createChannel(OpenFrameHandler(presenter))
                PremiumDialogFragment().apply {
                    val args = Bundle().apply {
                        putBoolean("diamond_layout", true)
                        putInt("button_id", R.string.go_premium_dialog_button_invite)
                        putInt("button_secondary_id", R.string.go_premium_dialog_button_subscribe)
                        // The channels are swapped relative to their creation order: invite goes
                        // with the main button, subscribe with the secondary one.
                        putChannelBlock("button_action", inviteAction)
                        putChannelBlock("button_secondary_action", subscribeAction)
                    }

                    arguments = args
                }.show((presenter.view!! as SearchResultsView).childFragmentManager, "")
            }
        }
    }

    /**
     * Moves the top-inset guideline and the open-card guideline in every card layout by the given
     * inset.
     */
    override fun onSecondaryValueChanged(topInset: Int) {
        cardStates.forEach {
            it.setGuidelineBegin(R.id.gTopInset, topInset)
            // The open card sits a fixed margin below the inset; for example, a margin of 56 and
            // an inset of 24 place gCardOpen at 80.
            it.setGuidelineBegin(R.id.gCardOpen, R.dimen.live_map_top_margin.asDimension() + topInset)
        }

        // The new guidelines only show after the chosen set is applied again.
        selectedCard?.applyTo(binding.clRoot)
        offsetGoPremium()
    }

    /**
     * Measured from the higher card's top, the one with the smaller y, down to the bottom of the
     * root; for example, a root of 1920 with cards at 1400 and 1500 gives 520.
     */
    override fun getCardsHeight(): Int = Math.min(binding.clMonitors.y, binding.clUserMonitorings.y).toInt().run { binding.clRoot.height - this }

    /**
     * Called after every set is applied, because applying a set can move tvGoPremium; for example,
     * an offset of 40 moves it down by 20.
     */
    internal fun offsetGoPremium() {
        binding.tvGoPremium.translationY = offset / 2.0f
    }
}
