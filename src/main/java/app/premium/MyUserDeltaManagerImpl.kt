/*
 * Keeps the user's profile in the state LiveData, fetches it from the server while the user is
 * logged in, and saves each new profile locally. isFetching stops fetches from overlapping and
 * stops local score changes while a fetch runs. After a successful fetch the next check is
 * scheduled one hour later on handler; after an error, a retry is scheduled after retryDelayMs.
 * Listeners elsewhere set isLoggedIn and call checkUserDelta, stopPremiumChecks or
 * resetLoggedOutState.
 */
package app.premium

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import app.domain.Logger2
import app.listener.ProgressListener
import app.model2.GetViewerDelta
import app.model2.UserProfile
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.usecase.GetUserDataTask
import app.usecase.PlaceFlagFlow
import app.usecase.UpdateMyUserUseCase
import app.usecase.UserDataUseCase
import app.usecase.UserSettingsUseCase
import e.a.c.util.EventBus

class MyUserDeltaManagerImpl(
    val tracker: Logger2,
    val eventHelper: EventBus,
    val checkIfIsLoggedUseCase: PlaceFlagFlow,
    val getRemoteMyUserDeltaUseCase: UserDataUseCase,
    val getLocalMyUserDeltaUseCase: UserSettingsUseCase,
    val setLocalMyUserDeltaUseCase: UpdateMyUserUseCase
) : ProgressListener {

    /**
     * checkUserDelta returns early while this is false, and resetLoggedOutState clears it.
     */
    var isLoggedIn = false
    /**
     * True from the start of a server fetch until its callback runs.
     */
    var isFetching=false

    /**
     * onProgress reads value with !!, so a profile must already be set. A profile sent with
     * postValue is only set later, on the main thread.
     */
    val state = MutableLiveData<UserProfile>()

    /**
     * Rebuilds the profile with score p, keeping verification, picture and name from the current
     * value.
     */
    override fun onProgress(p: Int) {
        if (!isFetching) {
            //Not fetching from server right now, so set the new score locally.
            val profile = state.value!!
            // For example, p = 42 with a verified profile gives GetViewerDelta(true, url, name,
            // 42), which is posted and then saved.
            val currentProfile = GetViewerDelta(
                profile.isVerified(),
                profile.getPictureUrl(),
                profile.getDisplayName(),
                p
            )
            state.postValue(currentProfile)
            setLocalMyUserDeltaUseCase.updateMyUser(currentProfile, ScoreResetCallback)
            tracker.log("MyUserDeltaManager", "Setting new local score to $p => " + currentProfile)
        } else {
            tracker.logAt(Logger2.LogLevel.D, "Not setting new score, already fetching from server", "MyUserDeltaManager")
        }
    }

    /**
     * Completion for the local save in onProgress; it ignores the result.
     */
    object ScoreResetCallback: (Unit) -> Unit {
        override fun invoke(p1: Unit) {

        }
    }

    /**
     * Delay before retrying a failed fetch; stopPremiumChecks sets it back to 1000 ms.
     */
    var retryDelayMs = 1000L
    /**
     * The no-argument constructor binds the handler to the Looper of the thread that builds this
     * manager, so every scheduled check runs on that thread.
     */
    val handler=Handler()

    /**
     * Fetches the user delta from the server, if the user is logged in and no fetch is running.
     */
    fun checkUserDelta() {
        if (!isLoggedIn) {
            tracker.logAt(Logger2.LogLevel.D, "Shouldn't check delta without logged in user", "MyUserDeltaManager")
            return
        }
        if (!isFetching) {
            //We are not fetching yet…
            isFetching=true
            tracker.log("MyUserDeltaManager", "Checking delta state of user…")
            getRemoteMyUserDeltaUseCase.execute(UserDeltaFetchCallback(), GetUserDataTask(getRemoteMyUserDeltaUseCase))
        }
    }

    private inner class UserDeltaFetchCallback: (Result<UserProfile>) -> Unit {
        override fun invoke(p1: Result<UserProfile>) {
            // Cleared first so the rescheduled checkUserDelta is not blocked.
            isFetching=false
            when (p1) {
                is SuccessResult -> {
                    val fetchedProfile = p1.value
                    //Check again in 1 hour
                    stopPremiumChecks()
                    state.postValue(fetchedProfile)
                    setLocalMyUserDeltaUseCase.updateMyUser(fetchedProfile, NoOpCallbackL)
                    tracker.log("MyUserDeltaManager", "User delta " + fetchedProfile)
                    // 3600000 ms = 60 × 60 × 1000, which is one hour.
                    handler.postDelayed({ checkUserDelta() }, 3600000L)
                }
                is ErrorResult -> {
                    tracker.logAt(Logger2.LogLevel.D, "Could not get user premium info", "MyUserDeltaManager")
                    // With the default 1000 ms, a server that keeps failing is asked again about
                    // once a second. This stops once isLoggedIn turns false.
                    handler.postDelayed({ checkUserDelta() }, retryDelayMs)
                }
            }
        }
    }

    /**
     * isLoggedIn is cleared first, so a fetch callback still in flight reschedules only a check
     * that returns early. Then an empty profile is published and saved, and pending checks are
     * cancelled.
     */
    fun resetLoggedOutState() {
        isLoggedIn = false
        // Not verified, no picture, empty name, score 0.
        val loggedOutProfile = GetViewerDelta(false, null, "", 0)
        state.postValue(loggedOutProfile)
        setLocalMyUserDeltaUseCase.updateMyUser(loggedOutProfile, ClearStateCallback)
        stopPremiumChecks()
    }

    /**
     * Completion for the logged-out save; it ignores the result.
     */
    object ClearStateCallback: (Unit) -> Unit {
        override fun invoke(p1: Unit) {

        }
    }

    /**
     * Called when the user is no longer logged in or the app goes to the background.
     * Cancels scheduled checks and resets the retry delay.
     */
    fun stopPremiumChecks() {
        if (isLoggedIn) {
            tracker.log("MyUserDeltaManager", "Stopping premium checks")
        }
        // A null token removes every pending callback and message on this handler, including both
        // the hourly and the retry checks.
        handler.removeCallbacksAndMessages(null)
        retryDelayMs = 1000L
    }
}
