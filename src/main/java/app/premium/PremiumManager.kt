/*
 * Each onUpdate starts one fetch when logged in and none is running; success publishes to
 * premiumState, persists, reports the flag and schedules the next check an hour later, while
 * failure schedules a retry after retryDelayMs. Listeners share isLoggedIn, isChecking and
 * premiumState and call stopPremiumChecks and onUpdate directly.
 */
package app.premium

import android.os.Handler
import app.domain.Logger2
import app.listener.StatusListener
import app.model2.PremiumState
import app.result.ErrorResult
import app.result.SuccessResult
import core.usecase.FetchPremiumStateTask
import app.usecase.LoadPreferencesUseCase
import app.usecase.PlaceFlagFlow
import app.usecase.SaveSessionTask
import app.usecase.SharedPreferencesUseCase
import app.usecase.UserUseCase2
import e.a.c.util.EventBus
import androidx.lifecycle.MutableLiveData

// Periodically fetches the premium state of the logged-in user and publishes it.
class PremiumManager(
    val tracker: Logger2,
    val eventHelper: EventBus,
    val checkIfIsLoggedUseCase: PlaceFlagFlow,
    private val getViewerIsPremiumUseCase: UserUseCase2,
    val getLocalIsPremiumUseCase: LoadPreferencesUseCase,
    private val setLocalIsPremiumUseCase: SharedPreferencesUseCase,
) : StatusListener {

    var isLoggedIn = false
    /**
     * Blocks a second fetch while one is outstanding; the callback clears it before handling
     * either result.
     */
    var isChecking = false
    val premiumState = MutableLiveData<PremiumState>()

    /**
     * Delay before retrying a failed fetch; stopPremiumChecks puts it back to 1000 ms.
     */
    var retryDelayMs = 1000L
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so that thread must have
     * one.
     */
    private val handler = Handler()

    override fun onUpdate() {
        if (isLoggedIn) {
            if (!isChecking) {
                isChecking = true
                tracker.info("PremiumManager", "Checking premium state of user…")
                getViewerIsPremiumUseCase.execute({ result ->
                    isChecking = false
                    when (result) {
                        is SuccessResult -> {
                            // Clears any queued retries first, so only the hourly check below
                            // stays pending.
                            stopPremiumChecks()
                            val state = result.value
                            premiumState.postValue(state)
                            // The save result is discarded through the no-op ResultIgnorer.
                            setLocalIsPremiumUseCase.execute(ResultIgnorer, SaveSessionTask(setLocalIsPremiumUseCase, state))
                            tracker.setPremiumUser(state.isPremium)
                            tracker.info("PremiumManager", "User premium state is $state, checking in some time")
                            handler.postDelayed({ onUpdate() }, ONE_HOUR_MS)
                        }
                        is ErrorResult -> {
                            tracker.report(Logger2.Level.D, "Could not get user premium info", "PremiumManager")
                            // Earlier queued callbacks are not removed here.
                            handler.postDelayed({ onUpdate() }, retryDelayMs)
                        }
                    }
                }, FetchPremiumStateTask(getViewerIsPremiumUseCase))
            }
        } else {
            tracker.report(Logger2.Level.D, "Shouldn't check premium state without logged in user", "PremiumManager")
        }
    }

    fun stopPremiumChecks() {
        tracker.info("PremiumManager", "Stopping premium checks")
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
        retryDelayMs = 1000L
    }

    /**
     * Publishes and saves a non-premium state, PremiumState(false, 0L), and cancels scheduled
     * checks.
     */
    fun resetPremiumState() {
        isLoggedIn = false
        val state = PremiumState(false, 0L)
        premiumState.postValue(state)
        setLocalIsPremiumUseCase.execute(ResultIgnorer, SaveSessionTask(setLocalIsPremiumUseCase, state))
        tracker.setPremiumUser(false)
        stopPremiumChecks()
    }

    /**
     * postValue delivers on the main thread later, so right after a post this can still report the
     * previous state; false until any state arrives.
     */
    override val isActive: Boolean get() {
        return premiumState.value?.isPremium ?: false
    }

    companion object {
        /**
         * 60 × 60 × 1000 = 3,600,000 ms.
         */
        const val ONE_HOUR_MS = 60 * 60 * 1000L

        val ResultIgnorer: (Unit) -> Unit = {}
    }
}
