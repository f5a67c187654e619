/*
 * Splash screen fragment whose only logic is building its SplashPresenter and showing a modal
 * retry dialog for errors. createPresenter takes most dependencies from DependencyContainer and
 * builds three use cases itself with the container's thread and post executors. It passes this
 * fragment as the view and the host activity as the navigator. showErrorWithRetry turns an
 * exception into a readable message and shows a non-cancelable ModalDialogFragment. The dialog's
 * single action dismisses it and calls the supplied retry lambda.
 */
package app.ui.fragment

import android.content.Context
import android.telephony.TelephonyManager
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.evtadex.domain.exception.SisterException
import com.evtadex.domain.exception.WithoutConnectivityException
import com.evtadex.sister.R
import com.evtadex.sister.SisterApplication
import com.evtadex.sister.presenter.BasePresenter
import com.evtadex.sister.presenter.SplashPresenter
import app.ui.components.ModalDialogFragment
import app.ui.contract.ErrorDialogView as SplashViewBinding
import app.image.bitmap.ResourceHelper
import app.container.DependencyContainer
import app.ui.screen.SplashNavigator
import app.usecase.AppControllerUseCase
import app.usecase.AppStateCheckTask
import app.usecase.IncreaseSplashCounterUseCase
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class SplashView : BasePresenterFragment<BasePresenter<*, *>>(),
    SplashViewBinding {
    override fun initViews(view: View) {
    }

    override fun loadData() {
    }

    override val layoutResId = R.layout.view_splash

    override val title = "SplashView"

    override fun createPresenter(): BasePresenter<*, *> {
            val container = DependencyContainer
            // The host activity must implement SplashNavigator. Otherwise, or when the fragment is
            // detached and activity is null, this cast throws.
            val navigator = activity as SplashNavigator
            val getAppInfoUseCase = container.provideGetAppInfoUseCase()
            val placeFlag = container.providePlaceFlag()
            // AppControllerUseCase, AppStateCheckTask and IncreaseSplashCounterUseCase are
            // constructed here rather than provided by the container. Each is wired by hand to the
            // container's thread executor and post executor.
            val appControllerUseCase = AppControllerUseCase(container.provideAppRepository()).apply {
                setExecutor(container.provideThreadExecutor())
                setPostExecutor(container.providePostExecutor())
            }
            val setMapIdUseCase = container.provideSetMapIdUseCase()
            val appStateCheckTask = AppStateCheckTask(container.provideAppRepository()).apply {
                setExecutor(container.provideThreadExecutor())
                setPostExecutor(container.providePostExecutor())
            }
            val clearSessionUseCase = container.provideClearSessionUseCase()
            val notifyReferralCodeUseCase = container.provideNotifyReferralCodeUseCase()
            val increaseSplashCounterUseCase = IncreaseSplashCounterUseCase(container.provideSplashCounterRepository()).apply {
                setExecutor(container.provideThreadExecutor())
                setPostExecutor(container.providePostExecutor())
            }
            // Taken from the application context, so the service is not tied to this fragment's
            // lifetime.
            val telephonyManager = SisterApplication.getSisterContext()
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val settingsStore = container.provideSettingsStore()
            val stateListener = container.provideStateListener()
            val monitoringWidgetHelper = container.provideMonitoringWidgetHelper()
            val threadExecutor = container.provideThreadExecutor()
            return SplashPresenter(
                this,
                navigator,
                getAppInfoUseCase,
                placeFlag,
                appControllerUseCase,
                setMapIdUseCase,
                appStateCheckTask,
                clearSessionUseCase,
                notifyReferralCodeUseCase,
                increaseSplashCounterUseCase,
                telephonyManager,
                settingsStore,
                stateListener,
                monitoringWidgetHelper,
                threadExecutor
            )
        }

    override fun showErrorWithRetry(exception: Exception, retryAction: () -> Unit) {
        // When the fragment has no context or fragment manager, the error is dropped and no dialog
        // appears.
        context?.let { context ->
            fragmentManager?.let { fragmentManager ->
                val message = when (exception) {
                    is SisterException -> exception.message?.let {
                        // A SisterException is shown as its code's ordinal plus its message, or
                        // plus the code's name when the message is null. For example, a code with
                        // ordinal 4 and no message formats 4 and that code's name. Host lookup,
                        // connect and timeout failures, and no connectivity, all map to the
                        // no_internet text. Any other exception uses its localized message,
                        // falling back to toString.
                        context.getString(
                            R.string.error_code_format, exception.code.ordinal, it
                        )
                    } ?: context.getString(
                        R.string.error_code_format, exception.code.ordinal, exception.code.name
                    )
                    is UnknownHostException, is ConnectException, is SocketTimeoutException, is WithoutConnectivityException ->
                        context.getString(R.string.no_internet)
                    else -> exception.localizedMessage ?: exception.toString()
                }
                // Every message, whichever branch produced it, is wrapped in the generic error
                // format before display.
                val bodyText = context.getString(R.string.error_generic_format, message)
                @ColorInt val bodyTextColor: Int = ResourceHelper.getColor2(R.color.warning)
                @DrawableRes val iconResId: Int = R.drawable.ic_generic_warning
                val actionText = getString(R.string.common_retry)

                // Because isCancelable is false, back presses and outside touches cannot close the
                // dialog, so the retry action is the only way out.
                ModalDialogFragment().apply {
                    // Dialog settings
                    this.iconResId = iconResId
                    this.bodyText = bodyText
                    this.actionText = actionText
                    // Dismissing before retrying means that a retry which fails again shows its
                    // new dialog with this one already gone.
                    this.actionCallback = { dialog ->
                        dialog.dismiss()
                        retryAction()
                    }
                    this.bodyTextColor = bodyTextColor

                    // Configuration of dialog
                    isCancelable = false
                }.show(fragmentManager, "")
            }
        }
    }
}
