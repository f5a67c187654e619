/*
 * Shows a horizontally scrolling, snapping list of monitored users with a header for the focused
 * one: name, alarm label, battery bar, a countdown-style time row and a monitor counter.
 * createBinding builds the view binding by hand, and onViewBound sets up the list, its layout
 * manager and the pixel sizes that later steps use. onBeforeStop then registers observers. Each
 * focus change from CenterZoomLayoutManager makes the item under focus the presenter's focused
 * monitoring, restarts a one-second UserTrackingTask timer and pushes new values into the
 * presenter's LiveData. The observers of that LiveData repaint the header, so onViewBound must run
 * before onBeforeStop, setCount or setTitleText.
 */
package app.ui.fragment

import android.text.Spannable
import android.text.SpannableString
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.model.TrackedUserMonitoring
import app.data.live.BaseLiveRepository as LiveRepository
import app.model2.DeviceStatus
import app.model2.MonitoringDetails as UserMonitoringInterface
import app.ui.binding.HomeUserMonitoringsSomeBinding
import app.ui.components.CharacterSpacingSpan
import app.ui.contract.CounterView
import app.home.UserMonitoringsPresenter
import app.home.UserTrackingTask
import app.contacts.list.UserMonitoringAdapter
import app.image.bitmap.ResourceHelper
import com.evtadex.sister.HomeUserMonitoringsFocusChanged
import com.evtadex.sister.R
import com.evtadex.sister.presenter.adapter.layoutmanager.CenterZoomLayoutManager
import androidx.lifecycle.Observer
import java.util.Timer
import kotlin.math.max

class HomeUserMonitoringsSomeView : BaseViewBindingFragment<HomeUserMonitoringsSomeBinding>(), CounterView {

    /**
     * Width in pixels of the battery fill at 100 percent, computed in onViewBound;
     * updateBatteryStatus scales it by the battery level.
     */
    private var batteryBarWidth = 0F

    /**
     * Display width in pixels, set in onViewBound; it stays 0 before then, so setCount and the
     * layout manager ratio depend on that call having happened.
     */
    private var screenWidth = 0

    override val title = "HomeUserMonitoringsSomeViewImpl"

    override val presenter: UserMonitoringsPresenter by viewModels()

    /**
     * Reads the adapter back from the RecyclerView on each access, so it fails, on the !! or the
     * cast, if it is used before onViewBound has assigned a UserMonitoringAdapter.
     */
    private val adapter: UserMonitoringAdapter
        get() = binding!!.rvUserMonitorings.adapter as UserMonitoringAdapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HomeUserMonitoringsSomeBinding {
        // Inflated with attachToRoot false, so the returned root is the layout's own root, which
        // the binding then casts to NestedScrollView.
        val view = inflater.inflate(R.layout.view_home_user_monitorings_some, container, false)
        // the first view that cannot be found is reported in the exception below
        var missingId = R.id.ivBattery
        // run is inline, so return@run on any missing view jumps to the throw below, while the
        // return inside leaves createBinding itself; missingId is moved forward before each
        // lookup. For example, if ivTime is absent, missingId already holds R.id.ivTime, and that
        // name appears in the exception.
        run {
            val ivBattery = view.findViewById<AppCompatImageView>(R.id.ivBattery) ?: return@run
            missingId = R.id.ivMonitors
            val ivMonitors = view.findViewById<AppCompatImageView>(R.id.ivMonitors) ?: return@run
            missingId = R.id.ivTime
            val ivTime = view.findViewById<AppCompatImageView>(R.id.ivTime) ?: return@run
            missingId = R.id.llBatteryInfo
            val llBatteryInfo = view.findViewById<LinearLayout>(R.id.llBatteryInfo) ?: return@run
            missingId = R.id.rvUserMonitorings
            val rvUserMonitorings = view.findViewById<RecyclerView>(R.id.rvUserMonitorings) ?: return@run
            missingId = R.id.tvAlarmIsOn
            val tvAlarmIsOn = view.findViewById<TextView>(R.id.tvAlarmIsOn) ?: return@run
            missingId = R.id.tvBattery
            val tvBattery = view.findViewById<TextView>(R.id.tvBattery) ?: return@run
            missingId = R.id.tvMonitors
            val tvMonitors = view.findViewById<TextView>(R.id.tvMonitors) ?: return@run
            missingId = R.id.tvName
            val tvName = view.findViewById<TextView>(R.id.tvName) ?: return@run
            missingId = R.id.tvTime
            val tvTime = view.findViewById<TextView>(R.id.tvTime) ?: return@run
            missingId = R.id.vBattery
            val vBattery = view.findViewById<View>(R.id.vBattery) ?: return@run
            // A layout whose root is not a NestedScrollView fails here with ClassCastException
            // rather than with the NullPointerException below.
            return HomeUserMonitoringsSomeBinding(
                view as NestedScrollView,
                ivBattery,
                ivMonitors,
                ivTime,
                llBatteryInfo,
                rvUserMonitorings,
                tvAlarmIsOn,
                tvBattery,
                tvMonitors,
                tvName,
                tvTime,
                vBattery
            )
        }
        // Reached only when one of the findViewById calls above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewBound(view: View) {
        // getMetrics fills the new DisplayMetrics in place, and only widthPixels is used.
        val displayMetrics = DisplayMetrics().apply {
            requireActivity().windowManager.defaultDisplay.getMetrics(this)
        }
        screenWidth = displayMetrics.widthPixels
        binding!!.rvUserMonitorings.apply {
            layoutManager = CenterZoomLayoutManager(context, LinearLayoutManager.HORIZONTAL, false).apply {
                // The ratio is half a card's width over half the screen width. For a 200 px card
                // on a 1080 px screen, that is 100 / 540, about 0.185.
                val currentItemHorizontalMargin =
                    ResourceHelper.getDimensionPixelSize(R.dimen.user_monitoring_map_card_item_width) / 2F
                centerRatio = currentItemHorizontalMargin / (screenWidth / 2F)
            }
            // Assigned here because the adapter property and every observer in onBeforeStop cast
            // this instance back.
            adapter = UserMonitoringAdapter()
            addItemDecoration(UserMonitoringAdapter.UserMonitoringItemDecoration(screenWidth))
            // The snap helper settles each fling on the item closest to the centre, which is the
            // item the focus observer reports.
            androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(this)
        }
        // Clamped at 0 so that paddings wider than the bar cannot give a negative fill width.
        batteryBarWidth = max(
            0F,
            resources.getDimension(R.dimen.data_bar_monitoring_battery_width) -
                    resources.getDimension(R.dimen.data_bar_monitoring_battery_padding_start) -
                    resources.getDimension(R.dimen.data_bar_monitoring_battery_padding_end)
        )
    }

    override fun setCount(count: Int) {
        // Integer offset from the list's start edge that puts the avatar's centre at the screen's
        // centre. For a 1080 px screen and a 96 px avatar, that is 540 - 48 = 492.
        val currentItemHorizontalMargin =
            screenWidth / 2 - ResourceHelper.getDimensionPixelSize(R.dimen.user_monitoring_map_card_item_avatar_size) / 2
        val llm = binding!!.rvUserMonitorings.layoutManager as LinearLayoutManager
        // count is used as an adapter position; that item is laid out at the offset above.
        llm.scrollToPositionWithOffset(count, currentItemHorizontalMargin)
    }

    override fun setTitleText(monitoringToken: String) {
        // indexOfFirst gives -1 for an unknown token, so the scroll is left as it is; with
        // duplicate tokens, the first match wins.
        val monitoringIndex = adapter.monitorings.indexOfFirst { it.token == monitoringToken }
        if (monitoringIndex >= 0) {
            setCount(monitoringIndex)
        }
    }

    override fun onBeforeStop() {
        @Suppress("UNCHECKED_CAST")
        val monitoringsRepository =
            presenter.monitoringsRepository as LiveRepository<List<UserMonitoringInterface>>
        observeState(monitoringsRepository, adapter)
        with(binding!!.rvUserMonitorings) {
            val focusedItems = (layoutManager as CenterZoomLayoutManager).focusedItems
            // getOrNull sends an out-of-range position to the else branch, and so does any item
            // that is not a TrackedUserMonitoring. Either way the header is cleared.
            val onFocus = Observer<CenterZoomLayoutManager.FocusedItem> {
                val monitoring = this@HomeUserMonitoringsSomeView.adapter.monitorings.getOrNull(it.position)
                if (monitoring is TrackedUserMonitoring) {
                    // switch the presenter to the newly focused monitoring
                    val monitoringPresenter = presenter
                    // Compared before the assignment below, which would make the tokens equal. A
                    // null focusedMonitoring counts as a change.
                    val focusChanged = monitoring.token != monitoringPresenter.focusedMonitoring?.token
                    monitoringPresenter.focusedMonitoring = monitoring
                    if (focusChanged) {
                        // Runs only when the token differs, so repeated events for the same item,
                        // such as strength updates while scrolling, keep the collected updates and
                        // send no tracker event.
                        monitoringPresenter.locationUpdates.clear()
                        monitoringPresenter.alarmUpdates.clear()
                        monitoringPresenter.restartUpdates()
                        val event = HomeUserMonitoringsFocusChanged(monitoring.token)
                        monitoringPresenter.tracker
                            .send(HomeUserMonitoringsFocusChanged::class.java.simpleName, event)
                    }
                    monitoringPresenter.updateFocusedState()
                    val firebase = monitoring.firebase
                    val alertTime = firebase?.endDate
                    val isAlert = firebase?.isAlert
                    // The old timer is cancelled on every event, even for the same monitoring, so
                    // at most one UserTrackingTask stays scheduled. purge drops the cancelled task
                    // from the timer's queue.
                    val previousTimer = monitoringPresenter.trackingTimer
                    if (previousTimer != null) {
                        monitoringPresenter.trackingTimer = null
                        previousTimer.cancel()
                        previousTimer.purge()
                    }
                    if (alertTime != null) {
                        val timer = Timer()
                        // Runs immediately and then every 1000 ms on the Timer's own background
                        // thread, not on the main thread.
                        timer.schedule(UserTrackingTask(monitoringPresenter, alertTime, isAlert), 0L, 1000L)
                        monitoringPresenter.trackingTimer = timer
                    } else {
                        // With no end date, a null point is posted, and the tracking observer
                        // below then hides the time row.
                        monitoringPresenter.trackingLiveData.value =
                            UserMonitoringsPresenter.MonitoringTrack(null, isAlert)
                    }
                    // Setting this value also fires the targetLiveData observer registered below,
                    // which redraws the battery area from this target.
                    monitoringPresenter.targetLiveData.value = UserMonitoringsPresenter.FocusTarget(
                        monitoring.realtimeInfo?.deviceStatus,
                        monitoring.firebase?.isAlert
                    )
                    val isAlarmOn: Boolean
                    with(binding!!) {
                        tvName.text = monitoring.username
                        // The alpha follows the focus strength, so the name fades as the card
                        // moves away from the focus.
                        tvName.alpha = it.strength
                        // A null firebase or a null isAlert counts as no alarm.
                        isAlarmOn = monitoring.firebase?.isAlert == true
                        if (isAlarmOn) {
                            tvName.setTextColor(ResourceHelper.getColor(R.color.primary_pink))
                            tvAlarmIsOn.alpha = it.strength
                        } else {
                            tvName.setTextColor(ResourceHelper.getColor(R.color.primary_blue_dark))
                            tvAlarmIsOn.alpha = 0F
                        }
                    }
                    // When the alarm is on, the battery area is drawn white on the red background.
                    updateBatteryStatus(monitoring.realtimeInfo?.deviceStatus, isAlarmOn)
                } else {
                    with(binding!!) {
                        tvName.text = ""
                        tvName.alpha = 0F
                        tvAlarmIsOn.alpha = 0F
                    }
                    updateBatteryStatus(null, false)
                }
            }
            // Bound to the view lifecycle, so the observer is removed when the view is destroyed.
            focusedItems.observe(viewLifecycleOwner, onFocus)
            // New data for the list (a person's alert, say) binds the focused person's card again, as the focus is unchanged.
            observeState(monitoringsRepository, Observer { focusedItems.value?.let(onFocus::onChanged) })
        }
        // A null target resets the battery to its empty state with the normal background.
        observeLiveData(presenter.targetLiveData) {
            updateBatteryStatus(it?.location, it?.isFocused ?: false)
        }
        observeLiveData(presenter.trackingLiveData) {
            with(binding!!) {
                val point = it.point
                if (point != null) {
                    // The point's text is shown with CharacterSpacingSpan ranges computed from the
                    // positions of its first and last ':'.
                    val text = point.text
                    val span = SpannableString(text)
                    val characterSpacingSpan = CharacterSpacingSpan()
                    span.setSpan(characterSpacingSpan, 0, text.indexOf(':'), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    span.setSpan(
                        characterSpacingSpan,
                        text.lastIndexOf(':') + 1,
                        text.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    tvTime.text = span
                    tvTime.visibility = View.VISIBLE
                    ivTime.visibility = View.VISIBLE
                    // A tracked state forces white text and a white-tinted bell. Otherwise
                    // isDiffZero picks pink with the red bell, or dark blue with the normal bell.
                    if (it.isTracked == true) {
                        tvTime.setTextColor(ResourceHelper.getColor(R.color.primary_white))
                        ivTime.setImageDrawable(
                            ResourceHelper.getTintedDrawable(R.drawable.ic_monitor_bell_red, R.color.primary_white, context, 0)
                        )
                    } else {
                        tvTime.setTextColor(
                            ResourceHelper.getColor(
                                if (point.isDiffZero) {
                                    R.color.primary_pink
                                } else {
                                    R.color.primary_blue_dark
                                }
                            )
                        )
                        ivTime.setImageResource(
                            if (point.isDiffZero) {
                                R.drawable.ic_monitor_bell_red
                            } else {
                                R.drawable.ic_monitor_bell_normal
                            }
                        )
                    }
                } else {
                    // With no point, the time row is hidden, but its text colour is still set from
                    // isTracked so it is ready when a point arrives.
                    tvTime.text = ""
                    tvTime.visibility = View.GONE
                    ivTime.visibility = View.GONE
                    if (it.isTracked == true) {
                        tvTime.setTextColor(ResourceHelper.getColor(R.color.primary_white))
                    } else {
                        tvTime.setTextColor(ResourceHelper.getColor(R.color.primary_blue_dark))
                    }
                }
            }
        }
        observeLiveData(presenter.focusedIndexLiveData) {
            with(binding!!) {
                // The focused index is shown as a bare number.
                tvMonitors.text = "$it"
            }
        }
    }

    /**
     * Works in two passes: first level-based colours, text and fill width, then the hideBattery
     * pass, which can repaint those colours white on a red container.
     */
    private fun updateBatteryStatus(deviceStatus: DeviceStatus?, hideBattery: Boolean) {
        with(binding!!) {
            if (deviceStatus != null) {
                // Levels below 20 are pink with the red icon; 20 and above are dark blue. For
                // example, 19 is pink and 20 is blue.
                if (deviceStatus.battery.level < 20) {
                    ivBattery.setImageResource(R.drawable.ic_battery_red_empty)
                    vBattery.setBackgroundColor(ResourceHelper.getColor(R.color.primary_pink))
                    tvBattery.setTextColor(ResourceHelper.getColor(R.color.primary_pink))
                } else {
                    ivBattery.setImageResource(R.drawable.ic_battery_purple_empty)
                    vBattery.setBackgroundColor(ResourceHelper.getColor(R.color.primary_blue_dark))
                    tvBattery.setTextColor(ResourceHelper.getColor(R.color.primary_blue_dark))
                }
                tvBattery.text = "${deviceStatus.battery.level}%"
                // Setting layoutParams back onto the view makes it lay out again with the new
                // width.
                vBattery.layoutParams = vBattery.layoutParams.apply {
                    // For example, level 45 with a 120 px bar gives 45 * 120 / 100 = 54 px, with
                    // the fraction truncated by toInt.
                    width = (deviceStatus.battery.level * batteryBarWidth / 100F).toInt()
                }
            } else {
                ivBattery.setImageResource(R.drawable.ic_battery_purple_empty)
                vBattery.setBackgroundColor(ResourceHelper.getColor(R.color.primary_blue_dark))
                tvBattery.setTextColor(ResourceHelper.getColor(R.color.primary_blue_dark))
                tvBattery.text = ""
                // No device status means an empty bar and no percentage text.
                vBattery.layoutParams = vBattery.layoutParams.apply {
                    width = 0
                }
            }
            // Placed after the level branch so its white colours override pink or blue, while the
            // text and fill width from that branch stay as they are.
            if (hideBattery) {
                val colorWhite = ResourceHelper.getColor(R.color.primary_white)
                ivBattery.setImageResource(R.drawable.ic_battery_white_empty)
                vBattery.setBackgroundColor(colorWhite)
                tvBattery.setTextColor(colorWhite)
                llBatteryInfo.setBackgroundResource(R.drawable.data_bar_monitoring_background_red)
                ivMonitors.setImageDrawable(
                    ResourceHelper.getTintedDrawable(R.drawable.ic_monitors, R.color.primary_white, context, 0)
                )
                tvMonitors.setTextColor(colorWhite)
            } else {
                // Restores the white container and the dark blue monitors row; the battery icon
                // and colours keep whatever the level branch set.
                llBatteryInfo.setBackgroundResource(R.drawable.data_bar_monitoring_background_white)
                ivMonitors.setImageResource(R.drawable.ic_monitors)
                tvMonitors.setTextColor(ResourceHelper.getColor(R.color.primary_blue_dark))
            }
        }
    }
}
