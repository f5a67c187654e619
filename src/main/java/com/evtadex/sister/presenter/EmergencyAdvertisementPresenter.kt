/*
 * Tracks three use cases for the emergency screen and, on loadData, reads the last dialer-opened
 * timestamp. The result goes to an OpenDialerOnTimestamp that receives this presenter itself, so
 * it can reach the public use case properties.
 */
package com.evtadex.sister.presenter

import app.usecase.AppStartUseCase2 as AppUseCase
import app.usecase.ElapsedTimeUseCase
import app.usecase.EmergencyNumberUseCase
import app.usecase.GetTimestampCallback
import app.home.OpenDialerOnTimestamp
import app.ui.screen.EmergencyAdvertisementNavigator
import app.ui.contract.TimerView

class EmergencyAdvertisementPresenter(
        view: TimerView,
        navigator: EmergencyAdvertisementNavigator,
        val getCurrentEmergencyNumberCode: EmergencyNumberUseCase,
        private val getLastDialerOpenedTimestamp: ElapsedTimeUseCase,
        val setLastDialerOpenedTimestamp: AppUseCase
) : BasePresenter<TimerView, EmergencyAdvertisementNavigator>(view, navigator) {

    init {
        trackUseCase(getCurrentEmergencyNumberCode)
        trackUseCase(getLastDialerOpenedTimestamp)
        trackUseCase(setLastDialerOpenedTimestamp)
    }

    override fun loadData() {
        // GetTimestampCallback is built around the same use case it is passed to.
        getLastDialerOpenedTimestamp.execute(OpenDialerOnTimestamp(this), GetTimestampCallback(getLastDialerOpenedTimestamp))
    }
}
