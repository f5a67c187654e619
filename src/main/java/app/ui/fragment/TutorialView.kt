/*
 * Drives a tutorial screen laid over a live map: a ViewPager2 of six text pages, a shaded mask
 * with a highlight hole, and a monitors card whose position follows the presenter's state. The
 * presenter's shield, tutorial, card and highlight LiveData are observed here and turned into view
 * visibility, mask color, guideline positions and map padding. Button clicks and page scrolls go
 * back to the presenter. The PagerView members let the presenter page the pager and ask where each
 * page's target view sits on screen. onViewBound must run before onBeforeStop because it sets the
 * adapter, fills pageViews and moves topLayout into the activity, and onDestroyView undoes these
 * steps.
 */
package app.ui.fragment

import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Point
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.evtadex.sister.R
import com.evtadex.sister.TutorialHackAccessViewsCrossFragments
import com.evtadex.sister.TutorialHackRefreshMonitorsHeight
import com.evtadex.sister.TutorialOpenRedeemCode
import com.evtadex.sister.TutorialOpenSubscriptions
import com.evtadex.sister.component.PageIndicator
import com.evtadex.sister.component.TutorialFrameLayout

import app.container.DependencyContainer
import app.contacts.list.TutorialPageAdapter
import app.domain.Logger2.LogLevel
import app.extensions.configureForSister
import app.util.dismissDialog
import app.extensions.updateBottomPaddingDefault
import app.home.NoOpAction
import app.home.TutorialFlagResetAction
import app.home.TutorialMapLoadedAction
import app.home.TutorialPresenter
import app.image.bitmap.getDimensionPixelSize
import app.image.bitmap.ResourceHelper.getDrawable
import app.image.bitmap.ResourceHelper.getFormattedString
import app.ui.binding.TutorialScreenBinding
import app.ui.contract.PagerView
import app.ui.screen.DialogHost
import app.ui.screen.MapOverlayController

internal class TutorialView : BaseViewBindingFragment<TutorialScreenBinding>(), PagerView, OnMapReadyCallback {

    /**
     * Returned as the screen title through the title property.
     */
    private val tag = "TutorialViewImpl"
    override val presenter: TutorialPresenter by viewModels()

    /**
     * Change the arrow icon used on the high-lighted view based on if it's expanded or not
     */
    private fun setArrowIcon(cardOpened: Boolean) {
        // Shows the down arrow when the card counts as open and the up arrow otherwise; the
        // highlight observer calls this with open meaning a card fraction above 0.5.
        binding.iconOne.setImageDrawable(
            getDrawable(
                if (cardOpened) {
                    R.drawable.ic_floating_card_button_arrow_down_purple
                } else {
                    R.drawable.ic_floating_card_button_arrow_up_purple
                }
            )
        )
    }

    /**
     * Applies the top inset to the top guideline and to the spacer that mirrors it
     */
    override fun onSecondaryValueChanged(value: Int) {
        // The guideline and the spacer must get the same value, because the highlight observer
        // reads spacerThree's height as the top of the card's travel range.
        binding.guidelineThree.setGuidelineBegin(value)
        binding.spacerThree.updateLayoutParams {
            height = value
        }
    }

    /**
     * Called on every global layout pass; keeps the presenter in sync while the monitors card
     * moves on the first page
     */

    private var layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // The last middleLayout y that was reported. It starts at 0, so the first pass at any
        // non-zero y reports once, and it only changes when a report is sent.
        var lastY = 0f
        override fun onGlobalLayout() {
            val y = binding.middleLayout.y

            /**
             * Try to check that the vertical position did change and that we are on the first page
             */
            if (y != lastY && binding.viewPager.currentItem == DEFAULT_INDEX && presenter.highlightState.value != null) {
                // Reports page 0 with no scroll offset so the presenter recomputes the highlight
                // for the card's new position. When no highlight state exists, the report is
                // skipped.
                presenter.onPageScrolled(DEFAULT_INDEX, 0.0f)
                lastY = binding.middleLayout.y
            }
        }
    }

    /**
     * Inflates the layout without attaching it and looks up each required view, failing at once
     * rather than building a binding with gaps.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TutorialScreenBinding {
        val view = inflater.inflate(R.layout.view_tutorial, container, false)
        // Throws NullPointerException with the resource name of the missing ID, so a layout that
        // lacks a view fails here with a readable name.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        val bTexts = view.findViewById<Barrier>(R.id.bTexts) ?: missingView(R.id.bTexts)
        val btnAdd = view.findViewById<AppCompatImageButton>(R.id.btnAdd) ?: missingView(R.id.btnAdd)
        val btnCenter = view.findViewById<AppCompatImageButton>(R.id.btnCenter) ?: missingView(R.id.btnCenter)
        val btnPay = view.findViewById<AppCompatButton>(R.id.btnPay) ?: missingView(R.id.btnPay)
        val btnStartTutorial = view.findViewById<AppCompatButton>(R.id.btnStartTutorial) ?: missingView(R.id.btnStartTutorial)
        val btnUseCoupon = view.findViewById<AppCompatButton>(R.id.btnUseCoupon) ?: missingView(R.id.btnUseCoupon)
        val clBase = view.findViewById<ConstraintLayout>(R.id.clBase) ?: missingView(R.id.clBase)
        val clFloatingNavBarReference = view.findViewById<ConstraintLayout>(R.id.clFloatingNavBarReference) ?: missingView(R.id.clFloatingNavBarReference)
        val clMonitors = view.findViewById<ConstraintLayout>(R.id.clMonitors) ?: missingView(R.id.clMonitors)
        // The inflated root is cast directly, so a layout whose root is not a ConstraintLayout
        // throws ClassCastException. It is passed twice to the binding: as the root and again in
        // the clRoot position.
        val rootView = view as ConstraintLayout
        val clUserMonitorings = view.findViewById<ConstraintLayout>(R.id.clUserMonitorings) ?: missingView(R.id.clUserMonitorings)
        val flMonitors = view.findViewById<FrameLayout>(R.id.flMonitors) ?: missingView(R.id.flMonitors)
        val flTutorialMask = view.findViewById<TutorialFrameLayout>(R.id.flTutorialMask) ?: missingView(R.id.flTutorialMask)
        val flUserMonitorings = view.findViewById<FrameLayout>(R.id.flUserMonitorings) ?: missingView(R.id.flUserMonitorings)
        val gCardOpen = view.findViewById<Guideline>(R.id.gCardOpen) ?: missingView(R.id.gCardOpen)
        val gCenter = view.findViewById<Guideline>(R.id.gCenter) ?: missingView(R.id.gCenter)
        val gMonitors = view.findViewById<Guideline>(R.id.gMonitors) ?: missingView(R.id.gMonitors)
        val gTopInset = view.findViewById<Guideline>(R.id.gTopInset) ?: missingView(R.id.gTopInset)
        val gUserMonitorings = view.findViewById<Guideline>(R.id.gUserMonitorings) ?: missingView(R.id.gUserMonitorings)
        val ivMonitorsOpenClose = view.findViewById<AppCompatImageView>(R.id.ivMonitorsOpenClose) ?: missingView(R.id.ivMonitorsOpenClose)
        val ivMonitorsShadow = view.findViewById<AppCompatImageView>(R.id.ivMonitorsShadow) ?: missingView(R.id.ivMonitorsShadow)
        val ivUserMonitoringsOpenClose = view.findViewById<AppCompatImageView>(R.id.ivUserMonitoringsOpenClose) ?: missingView(R.id.ivUserMonitoringsOpenClose)
        val map = view.findViewById<FragmentContainerView>(R.id.map) ?: missingView(R.id.map)
        val sFloatingNavBarMenu = view.findViewById<Space>(R.id.sFloatingNavBarMenu) ?: missingView(R.id.sFloatingNavBarMenu)
        val sFloatingNavBarProfile = view.findViewById<Space>(R.id.sFloatingNavBarProfile) ?: missingView(R.id.sFloatingNavBarProfile)
        val sTopInsetClone = view.findViewById<Space>(R.id.sTopInsetClone) ?: missingView(R.id.sTopInsetClone)
        val tlPageIndicator = view.findViewById<PageIndicator>(R.id.tlPageIndicator) ?: missingView(R.id.tlPageIndicator)
        val tvHidden1 = view.findViewById<TextView>(R.id.tvHidden1) ?: missingView(R.id.tvHidden1)
        val tvHidden2 = view.findViewById<TextView>(R.id.tvHidden2) ?: missingView(R.id.tvHidden2)
        val tvHidden3 = view.findViewById<TextView>(R.id.tvHidden3) ?: missingView(R.id.tvHidden3)
        val tvHidden4 = view.findViewById<TextView>(R.id.tvHidden4) ?: missingView(R.id.tvHidden4)
        val tvHidden5 = view.findViewById<TextView>(R.id.tvHidden5) ?: missingView(R.id.tvHidden5)
        val tvHidden6 = view.findViewById<TextView>(R.id.tvHidden6) ?: missingView(R.id.tvHidden6)
        val tvMaybeLater = view.findViewById<TextView>(R.id.tvMaybeLater) ?: missingView(R.id.tvMaybeLater)
        val tvMonitorsOpenClose = view.findViewById<TextView>(R.id.tvMonitorsOpenClose) ?: missingView(R.id.tvMonitorsOpenClose)
        val tvNext = view.findViewById<TextView>(R.id.tvNext) ?: missingView(R.id.tvNext)
        val tvPay = view.findViewById<TextView>(R.id.tvPay) ?: missingView(R.id.tvPay)
        val tvSkip = view.findViewById<TextView>(R.id.tvSkip) ?: missingView(R.id.tvSkip)
        val tvStart = view.findViewById<TextView>(R.id.tvStart) ?: missingView(R.id.tvStart)
        val tvUserMonitoringsOpenClose = view.findViewById<TextView>(R.id.tvUserMonitoringsOpenClose) ?: missingView(R.id.tvUserMonitoringsOpenClose)
        val vWitness = view.findViewById<View>(R.id.vWitness) ?: missingView(R.id.vWitness)
        val viewPager = view.findViewById<ViewPager2>(R.id.viewPager) ?: missingView(R.id.viewPager)
        // Arguments are positional and must follow the binding constructor's parameter order
        // exactly.
        return TutorialScreenBinding(
            rootView,
            bTexts,
            btnAdd,
            btnCenter,
            btnPay,
            btnStartTutorial,
            btnUseCoupon,
            clBase,
            clFloatingNavBarReference,
            clMonitors,
            rootView,
            clUserMonitorings,
            flMonitors,
            flTutorialMask,
            flUserMonitorings,
            gCardOpen,
            gCenter,
            gMonitors,
            gTopInset,
            gUserMonitorings,
            ivMonitorsOpenClose,
            ivMonitorsShadow,
            ivUserMonitoringsOpenClose,
            map,
            sFloatingNavBarMenu,
            sFloatingNavBarProfile,
            sTopInsetClone,
            tlPageIndicator,
            tvHidden1,
            tvHidden2,
            tvHidden3,
            tvHidden4,
            tvHidden5,
            tvHidden6,
            tvMaybeLater,
            tvMonitorsOpenClose,
            tvNext,
            tvPay,
            tvSkip,
            tvStart,
            tvUserMonitoringsOpenClose,
            vWitness,
            viewPager
        )
    }

    /**
     * This shared bus is used to subscribe in onViewBound, to post card height refreshes from the
     * highlight observer and to unregister in onDestroyView.
     */
    private val eventBus = DependencyContainer.eventBus()

    override fun onViewBound(view: View) {

        // The map is a child fragment declared in the layout, and the cast throws if the map
        // container holds anything else. Map setup continues in onMapReady.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // Fills the monitors card with the tutorial's fake contacts fragment; replace removes
        // whatever the container held before adding it.
        childFragmentManager.beginTransaction().replace(R.id.flMonitors, TutorialFakeContactsFragment(), "TutorialFakeContactsViewImpl").commit()

        // Fills the nav bar titles with sample counts: zero monitored and two monitoring.
        binding.stepSixText.text =
            getFormattedString(R.string.navBar_monitored_title, 0)

        binding.stepOneText.text =
            getFormattedString(R.string.navBar_monitoring_title, 2)

        setArrowIcon(false)

        // OR keeps the existing paint flags and only adds underlining.
        binding.stepTwoText.paintFlags = binding.stepTwoText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.stepFourText.paintFlags = binding.stepFourText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.hintText.paintFlags = binding.hintText.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Splits the start message at its first newline. For "Welcome\nTap to begin", the big size
        // covers 0 to 7 and the small size runs from 7 to the end, newline included, and both
        // halves get the same color. With no newline, no span is set and the text shows in the
        // view's own style.
        binding.stepFiveText.text = getString(R.string.tutorial_start_message).let {
            val index = it.indexOf('\n')
            SpannableString(it).apply {
                if(index >= 0) {
                    setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.tutorial_start_font_big), false),
                        0,
                        index,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(ForegroundColorSpan(resources.getColor(R.color.tutorial_nearly_white)),
                        0,
                        index,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.tutorial_start_font_small), false),
                        index,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    setSpan(ForegroundColorSpan(resources.getColor(R.color.tutorial_nearly_white)),
                        index,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        // Six page texts in the order the pager shows them; this order also decides which text
        // view receives which string below.
        val pagesTexts = listOf(
            R.string.tutorial_step_1,
            R.string.tutorial_step_3,
            R.string.tutorial_step_4,
            R.string.tutorial_step_5,
            R.string.tutorial_step_5_5,
            R.string.tutorial_step_6,
        ).map(::getString)

        binding.apply {
            viewPager.adapter = TutorialPageAdapter(pagesTexts)
            pageIndicator.setupWithViewPager(viewPager)
            // Each text view gets the page text at the same index, so titleText shows the first
            // page and noteText the sixth.
            titleText.text = pagesTexts[0]
            subtitleText.text = pagesTexts[1]
            captionText.text = pagesTexts[2]
            labelText.text = pagesTexts[3]
            descriptionText.text = pagesTexts[4]
            noteText.text = pagesTexts[5]
        }

        // The list index is the page number passed to getPageCenter, so order matters.
        // bottomLayout sits at indices 1 and 2 and spacerTwo at 5 and 6, so those page pairs share
        // a highlight center.
        pageViews.apply {
            add(binding.iconOne)
            add(binding.bottomLayout)
            add(binding.bottomLayout)
            add(binding.spacerOne)
            add(binding.firstButton)
            add(binding.spacerTwo)
            add(binding.spacerTwo)
        }

        // Resting card position: screen height minus the resting monitors card, plus the top button
        binding.guidelineOne.setGuidelineBegin(
            (Resources.getSystem().displayMetrics.heightPixels -
                getDimensionPixelSize(R.dimen.live_map_card_monitors_at_rest_height)) +
                getDimensionPixelSize(R.dimen.live_map_card_top_button_height)
        )

        with(binding) {
            // The listener is added here and again in onStart, which removes it first, so it stays
            // registered only once.
            middleLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }

        with(eventBus) {
            // Routes cross-fragment view access events to TutorialEventHandler; onDestroyView
            // drops the subscription through unregister.
            subscribe(this@TutorialView, TutorialHackAccessViewsCrossFragments::class.java.simpleName, TutorialEventHandler(this@TutorialView))
        }

        // The activity must contain clRoot. If findViewById returns null, the !! below throws.
        rootLayout = requireActivity().findViewById(R.id.clRoot)

        // Moves topLayout out of this fragment's root into the activity's layout. A view can have
        // only one parent, so it must be removed before it is added, and onDestroyView moves it
        // back.
        binding.rootView.removeView(binding.topLayout)
        rootLayout!!.addView(binding.topLayout)
    }

    /**
     * Non-null only while topLayout lives in the activity layout; onDestroyView uses it to decide
     * whether to move the view back.
     */
    private var rootLayout: ConstraintLayout? = null

    /**
     * Map
     */

    private var googleMap: GoogleMap? = null

    /**
     * Stores the map for padding updates from the highlight observer, applies the shared map setup
     * and queues TutorialMapLoadedAction in slot 1 of the presenter's lifecycle queue.
     * onDestroyView removes that slot.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        requireContext().let(googleMap::configureForSister)

        presenter.apply { lifecycleQueue.putSlotTask(1, TutorialMapLoadedAction(this, googleMap)) }

        // Pads the bottom of the map by the resting monitoring card height before any card
        // movement has been measured.
        googleMap.updateBottomPaddingDefault(getDimensionPixelSize(R.dimen.live_map_card_monitoring_at_rest_height))
    }

    /**
     * Page button setup and click listeners
     */

    private var pageChangeListener: ViewPager2.OnPageChangeCallback? = null

    /**
     * One click listener type serves every tutorial button. The index chosen in onBeforeStop picks
     * the branch, and each branch acts on the presenter. The presenter's view and host are cast to
     * PagerView and DialogHost, so these casts throw if the presenter is attached to anything
     * else.
     */
    class TutorialClickListener(private val index: Int, private val tutorial: TutorialView): View.OnClickListener {
        override fun onClick(v: View) {

            with(tutorial.presenter) {
                when(index) {
                    0 -> {
                        // Before the last page this only pages forward. On the last page, for
                        // example page 5 of 6, it ends the tutorial instead.
                        if ((view as PagerView).currentPage < (view as PagerView).pageCount - 1) {
                            (view as PagerView).goToNextPage()
                        } else {
                            markTutorialSeen()
                            // When places is active, navigation is locked and the dialog closes.
                            // Otherwise the card opens and the shield animates between its last
                            // two colors and progress offsets.
                            if (connectivityMonitor.places.isActive) {
                                logger.log(
                                    "TutorialPresenter",
                                    "User is premium, skipping last buy page"
                                )
                                isNavigationLocked = true
                                (host as DialogHost).dismissDialog()
                            }
                            else {
                                isTutorialActive.value = false
                                isCardOpen.value = true
                                animateShieldColor(
                                    from = getShieldColor(shieldColors.size - 2),
                                    to = getShieldColor(shieldColors.size - 1),
                                    start = progressOffsets[progressOffsets.size - 2].toInt(),
                                    end = progressOffsets[progressOffsets.size - 1].toInt(),
                                    action = NoOpAction(),
                                )
                            }
                        }
                    }
                    1 -> {
                        // Branches 1 to 3 do nothing once the tutorial is marked seen, so a
                        // repeated tap cannot log or send twice. Each branch sets isTutorialSeen
                        // itself after dismissing the dialog.
                        if (!isTutorialSeen) {
                            logger.logEvent(LogLevel.TUTORIAL_MAYBE_LATER)
                            (host as DialogHost).dismissDialog()
                            isTutorialSeen = true
                        }
                    }
                    2 -> {
                        if (!isTutorialSeen) {
                            logger.logEvent(LogLevel.TUTORIAL_PAY)
                            (host as DialogHost).dismissDialog()
                            isTutorialSeen = true
                            // Sent after the dialog is dismissed, keyed by the event's class name
                            // and carrying a fresh instance.
                            tracker.send(
                                TutorialOpenSubscriptions::class.java.simpleName,
                                TutorialOpenSubscriptions()
                            )
                        }
                    }
                    3 -> {
                        if (!isTutorialSeen) {
                            logger.logEvent(LogLevel.TUTORIAL_REDEEM_CODE)
                            (host as DialogHost).dismissDialog()
                            isTutorialSeen = true
                            tracker.send(
                                TutorialOpenRedeemCode::class.java.simpleName,
                                TutorialOpenRedeemCode()
                            )
                        }
                    }
                    4 -> {
                        // Skip works whether or not the tutorial was seen, and it uses
                        // markTutorialSeen rather than setting the flag directly.
                        logger.logEvent(LogLevel.TUTORIAL_SKIP)
                        markTutorialSeen()
                        (host as DialogHost).dismissDialog()
                    }
                    5 -> {
                        logger.logEvent(LogLevel.TUTORIAL_START)
                        // Needs an existing highlight state; a null value makes the !! throw. The
                        // hole is centered on the page 0 target view and sized to the first
                        // progress offset.
                        highlightState.value = highlightState.value!!.copy(
                            center = (view as PagerView).getPageCenter(0),
                            size = progressOffsets[0]
                        )
                        highlightState.value = highlightState.value!!.copy(
                            size = progressOffsets[0]
                        )
                        // Hides the shield, starts the tutorial and closes the card, then animates
                        // from the default shield color to the first step color with
                        // TutorialFlagResetAction as the action.
                        shieldVisible.value = false
                        isTutorialActive.value = true
                        isCardOpen.value = false
                        animateShieldColor(
                            from = defaultShieldColor(),
                            to = getShieldColor(0),
                            start = 0,
                            end = progressOffsets[0].toInt(),
                            action = TutorialFlagResetAction(this)
                        )
                    }
                }
            }

        }

    }

    /**
     * Maps one Boolean LiveData to view visibility. Branch 0 follows shieldVisible, branch 1
     * follows isTutorialActive and branch 2 follows isCardOpen, as wired in onBeforeStop; any
     * other branch does nothing.
     */
    class TutorialVisibilityHandler(private val branch: Int, private val tutorial: TutorialView): (Boolean) -> Unit {
        override fun invoke(visible: Boolean) {
            when(branch) {
                0 -> {
                    with(tutorial.binding) {
                        stepFiveText.isVisible = visible
                        stepFourText.isVisible = visible
                        secondButton.isVisible = visible
                        // When the shield shows, the divider that marks the highlight shrinks to 0
                        // by 0, and it grows again only when the highlight observer sets a size.
                        if (visible) {
                            divider.layoutParams = divider.layoutParams.apply {
                                width = 0
                                height = 0
                            }
                        }
                    }
                }
                1 -> {
                    with(tutorial.binding) {
                        // The pager controls and the closing controls are exclusive: while the
                        // tutorial is active the pager shows and stepThree, hint and both buttons
                        // hide, and the reverse when it is not.
                        viewPager.isVisible = visible
                        pageIndicator.isVisible = visible
                        stepTwoText.isVisible = visible
                        stepThreeText.isVisible = !visible
                        hintText.isVisible = !visible
                        firstButton.isVisible = !visible
                        thirdButton.isVisible = !visible
                    }
                }
                2 -> {
                    with(tutorial.binding) {
                        // Opening the card shows the closing text and buttons; branch 1 hides them
                        // again when the tutorial becomes active.
                        stepThreeText.isVisible = visible
                        hintText.isVisible = visible
                        firstButton.isVisible = visible
                        thirdButton.isVisible = visible
                    }
                }
            }
        }
    }

    /**
     * Wires click listeners, the page callback and the LiveData observers. Each call builds a new
     * page callback, and only the one stored last is unregistered in onDestroyView.
     */
    override fun onBeforeStop() {

        pageChangeListener = object: ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Forwards every scroll step so the presenter can move the highlight between page
                // targets as the pager slides.
                presenter.onPageScrolled(position, positionOffset)
            }
        }

        with(binding) {

            // The indices select TutorialClickListener branches: 0 next or finish, 1 maybe later,
            // 2 pay, 3 redeem code, 4 skip and 5 start.
            stepTwoText.setOnClickListener(TutorialClickListener(0, this@TutorialView))
            hintText.setOnClickListener(TutorialClickListener(1, this@TutorialView))
            firstButton.setOnClickListener(TutorialClickListener(2, this@TutorialView))
            thirdButton.setOnClickListener(TutorialClickListener(3, this@TutorialView))

            viewPager.registerOnPageChangeCallback(pageChangeListener!!)

            stepFourText.setOnClickListener(TutorialClickListener(4, this@TutorialView))
            secondButton.setOnClickListener(TutorialClickListener(5, this@TutorialView))

        }

        observeLiveData(presenter.shieldVisible, TutorialVisibilityHandler(0, this))
        observeLiveData(presenter.isTutorialActive, TutorialVisibilityHandler(1, this))
        observeLiveData(presenter.isCardOpen, TutorialVisibilityHandler(2, this))

        observeLiveData(presenter.highlightState) {
            with(binding) {
                // A null size leaves the divider where it is. Otherwise the square is centered on
                // center: for center (300, 500) and size 120, its corner goes to (240, 440) and it
                // becomes 120 by 120.
                it.size?.toInt()?.let {size ->
                    divider.apply {
                        x = (it.center.x - size / 2).toFloat()
                        y = (it.center.y - size / 2).toFloat()
                        layoutParams = divider.layoutParams.apply {
                            width = size
                            height = size
                        }
                    }
                }
                // The mask takes the shield color, recomputes its clip path and then redraws.
                tutorialFrame.apply {
                    setBackgroundColor(it.shieldColor)
                    updateClipPath()
                    invalidate()
                }

                // isCardOpen is a fraction used directly as alpha, so iconTwo fades in as the card
                // opens.
                iconTwo.alpha = it.isCardOpen

                setArrowIcon(it.isCardOpen > .5)

                // Any opening above 0 asks bus listeners to refresh the monitors card height.
                if (it.isCardOpen > 0) {
                    eventBus.post(
                        TutorialHackRefreshMonitorsHeight::class.java.simpleName,
                        TutorialHackRefreshMonitorsHeight(),
                        false
                    )
                }

                // Positions are measured on every update instead of being stored
                val topHeight = spacerThree.height + getDimensionPixelSize(R.dimen.live_map_top_margin)
                // bottomHeight is the card's closed position: the footer height minus the
                // guideline's end margin.
                val bottomHeight = footerLayout.height - (guidelineTwo.layoutParams as ConstraintLayout.LayoutParams).guideEnd

                // Until layout has measured the footer, its height is 0 and bottomHeight is not
                // positive, so nothing moves. With bottomHeight 1200, topHeight 200 and isCardOpen
                // 0.5, the guideline begins at 1200 - 1000 * 0.5 = 700; at 0 it begins at 1200 and
                // at 1 at 200.
                if (bottomHeight > 0) {
                    guidelineOne.setGuidelineBegin(((bottomHeight - (bottomHeight - topHeight) * it.isCardOpen)).toInt())

                    // Map padding follows the closed card position plus the top button height, not
                    // the current opening.
                    googleMap?.updateBottomPaddingDefault(footerLayout.height - bottomHeight + getDimensionPixelSize(R.dimen.live_map_card_top_button_height))
                }

            }
        }

    }

    /**
     * Lifecycle
     */

    override fun onStart() {
        super.onStart()
        // Removing before adding keeps exactly one registration, since onViewBound has already
        // added the listener.
        binding.middleLayout.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        binding.middleLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onStop() {
        super.onStop()
        // Stops layout callbacks while the fragment is stopped; onStart adds the listener back.
        binding.middleLayout.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    override fun onDestroyView() {

        // Moves topLayout back under this fragment's root, clearing rootLayout first so that a
        // second pass does nothing.
        rootLayout?.let {
            rootLayout = null
            it.removeView(binding.topLayout)
            binding.rootView.addView(binding.topLayout)
        }

        pageChangeListener?.let {
            pageChangeListener = null
            binding.viewPager.unregisterOnPageChangeCallback(it)
        }

        presenter.apply {
            // Removes the map-loaded action queued in onMapReady.
            lifecycleQueue.removeSlot(1)
            locationTracker.destroyMap()
        }

        // Emptying the list means getPageCenter can no longer reach views of the destroyed layout;
        // onViewBound refills it.
        pageViews.clear()

        eventBus.unregister(this)

        // The cleanup above uses binding, so it runs before the superclass handles view
        // destruction.
        super.onDestroyView()

    }

    /**
     * Zero when no adapter is set.
     */
    override val pageCount: Int
        get() = binding.viewPager.adapter?.itemCount ?: 0

    override fun goToNextPage() {
        // No range check here; the click listener compares currentPage with pageCount before
        // calling this.
        binding.viewPager.setCurrentItem(currentPage + 1, true)
    }

    override fun goToPreviousPage() {
        binding.viewPager.setCurrentItem(currentPage - 1, true)
    }

    internal val pageViews = ArrayList<View>(7)

    /**
     * Adds half the view's size to its top-left corner in window coordinates, so a 200 by 80 view
     * at (100, 400) gives (200, 440). A page above 6 throws, and so does any page while the list
     * is empty before onViewBound or after onDestroyView.
     */
    override fun getPageCenter(page: Int) =
        IntArray(2).apply { pageViews[page].getLocationInWindow(this) }.let {
            Point(it[0] + pageViews[page].width / 2, it[1] + pageViews[page].height / 2)
        }

    override val currentPage: Int
        get() = binding.viewPager.currentItem

    override val title: String
        get() = tag

    companion object {
        /**
         * The first page index; the layout listener reports only while this page is showing.
         */
        const val DEFAULT_INDEX = 0
    }

}
