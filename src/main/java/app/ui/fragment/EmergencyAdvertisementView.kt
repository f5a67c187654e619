/*
 * Shows the screen for an active emergency alert. The fragment reads its location and timestamp
 * from its arguments and picks a premium or freemium description when its views are set up. It
 * builds its presenter from shared container dependencies and wires the map button to the
 * presenter's navigator. initViews must run before loadData, because the button is assigned there.
 */
package app.ui.fragment

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.container.DependencyContainer
import app.model2.GeoPoint
import app.ui.contract.TimerView
import app.ui.screen.EmergencyAdvertisementNavigator
import app.usecase.AppStartUseCase2 as AppUseCase
import app.usecase.ElapsedTimeUseCase
import com.evtadex.sister.R
import com.evtadex.sister.presenter.BasePresenter
import com.evtadex.sister.presenter.EmergencyAdvertisementPresenter

class EmergencyAdvertisementView : BasePresenterFragment<BasePresenter<*, *>>(), TimerView {

    /**
     * The safe cast yields null when the argument is absent or is not a GeoPoint, instead of
     * throwing.
     */
    override val location: GeoPoint?
        get() = requireArguments().getSerializable("arg_location") as? GeoPoint

    /**
     * Bundle.getLong returns 0 when no timestamp was passed.
     */
    override val timestamp: Long
        get() = requireArguments().getLong("arg_timestamp")
    override val layoutResId: Int
        get() = R.layout.view_emergency_advertisement
    override val title: String
        get() = "EmergencyAdvertisementView"

    lateinit var mBtnGoToMap: Button

    lateinit var mTvDescription: TextView

    override fun initViews(view: View) {
        // The !! turns a missing view id into an immediate NullPointerException.
        mBtnGoToMap = view.findViewById<Button>(R.id.btnGoToMap)!!
        mTvDescription = view.findViewById<TextView>(R.id.tvDescription)!!

        // The premium text is used only when the state holds a value that is premium; a null state
        // falls back to the freemium text.
        if (DependencyContainer.instance.placeComponent.premiumState.value?.isPremium == true){
            mTvDescription.text = getString(R.string.alert_activated_information_description)
        } else mTvDescription.text = getString(R.string.alert_activated_information_description_Freemium)
    }

    override fun createPresenter(): BasePresenter<*, *> {
        val container = DependencyContainer.instance
        // Throws ClassCastException if the hosting activity does not implement the navigator.
        val navigator = activity as EmergencyAdvertisementNavigator
        val emergencyNumberUseCase = container.createEmergencyNumberUseCase()
        // run returns the same instance after setting its main thread and worker scheduler; the
        // AppUseCase below is configured the same way.
        val elapsedTimeUseCase = ElapsedTimeUseCase(container.repository).run {
            setMainThread(container.mainThread)
            subscribeOn(container.scheduler)
            this
        }
        val appUseCase = AppUseCase(container.repository).run {
            setMainThread(container.mainThread)
            subscribeOn(container.scheduler)
            this
        }
        return EmergencyAdvertisementPresenter(this, navigator, emergencyNumberUseCase, elapsedTimeUseCase, appUseCase)
    }

    override fun loadData() {
        // The cast assumes createPresenter built this presenter; each click navigates through it.
        mBtnGoToMap.setOnClickListener {
            (presenter as EmergencyAdvertisementPresenter).navigator.goToMap()
        }
    }
}
