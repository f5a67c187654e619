package app.home

import android.os.Handler
import android.os.Looper
import app.camera.PhoneVerifier
import app.data.live.DistinctLiveData
import app.ui.contract.CodeView
import app.ui.contract.CodeView.CodeError
import app.ui.contract.CodeView.CodeInput
import app.ui.screen.BaseScreen
import app.usecase.ResetPasswordUseCase
import com.evtadex.sister.R
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import java.util.concurrent.TimeUnit

/**
 * Forgot password: an SMS code proves the phone (one resend after the 60 s countdown), then the
 * new password is sent with the Firebase ID token of that sign-in. The entered code is kept in
 * [phoneNumber] and the accepted password in [countryPrefix], as the screen's listeners store them.
 */
class PhoneVerificationPresenter : InputPresenter<CodeInput, CodeView, BaseScreen>() {

    val codeStatus = DistinctLiveData(CodeError.CODE)
    val isSending = DistinctLiveData(false)
    val isResending = DistinctLiveData(false)
    val errorMessage = DistinctLiveData<String>()

    var phoneNumber: String? = null
    var countryPrefix: String? = null
    var firebaseTokenId: String? = null
    var attempts = 0
    var countdownEndTime = 0L

    val phoneVerificationHandler = PhoneVerifier(useCaseValue { it.mainThread })
    val serverContactService: ResetPasswordUseCase = createUseCase {
        ResetPasswordUseCase(it.userRepository()).apply {
            onResponse(it.mainThread)
            onRequest(it.scheduler)
        }
    }

    private val countdownHandler = Handler(Looper.getMainLooper())
    private val countdownTick = object : Runnable {
        override fun run() {
            val secondsLeft = ((countdownEndTime - System.currentTimeMillis()) / 1000).toInt()
            countdownHandler.postDelayed(this, 1000)
            lifecycleQueue.queueTask(ResendCountdownAction(this@PhoneVerificationPresenter, secondsLeft))
        }
    }

    override fun onViewStart() {
        super.onViewStart()
        phoneVerificationHandler.lifecycleQueue = lifecycleQueue
        phoneVerificationHandler.errorCallback = { error ->
            host?.hideLoading()
            if (error == PhoneVerifier.CodeError.WRONG_CODE) codeStatus.value = CodeError.WRONG_CODE
            else view?.showErrorRes(R.string.error_generic)
        }
        phoneVerificationHandler.tokenCallback = { token ->
            host?.hideLoading()
            firebaseTokenId = token
            isSending.value = false
            codeStatus.value = CodeError.PASSWORD
        }
        // The first SMS goes out once, when the screen first starts.
        if (countdownEndTime == 0L) {
            countdownEndTime = System.currentTimeMillis() + 60000
            startCountdown()
            PhoneAuthProvider.verifyPhoneNumber(
                PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance(FirebaseApp.getInstance()))
                    .setPhoneNumber("+${input.country.code}${input.phoneNumber}")
                    .setTimeout(60L, TimeUnit.SECONDS)
                    .setActivity(hostActivity)
                    .setCallbacks(phoneVerificationHandler.callbacks)
                    .build()
            )
        }
    }

    fun startCountdown() {
        countdownHandler.removeCallbacks(countdownTick)
        countdownHandler.post(countdownTick)
    }

    fun stopCountdown() = countdownHandler.removeCallbacks(countdownTick)

    override fun onCleared() {
        stopCountdown()
        super.onCleared()
    }
}
