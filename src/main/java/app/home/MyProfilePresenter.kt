/*
 * Drives the profile screen, pulling its helpers and use cases from DependencyContainer through
 * the companion's selector lambdas. Lifecycle hooks do the wiring: premium state is observed
 * whenever view observers refresh, settings reload on every resume, and tracker events are
 * subscribed on start. A picked image arrives in onNavigate, where it is decoded, scaled,
 * JPEG-compressed and uploaded on the background executor. A full-screen overlay fades through
 * overlayAlpha; the nav bar is hidden while the overlay shows, and back presses close the overlay
 * before leaving.
 */
package app.home

import android.Manifest
import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.LifecycleOwner
import app.camera.BitmapHelperImpl
import app.camera.SharingHelper
import app.container.DependencyContainer
import app.domain.Logger2
import app.domain.ThreadExecutor
import app.data.live.DistinctLiveData
import app.model2.ImageData
import app.model2.ReferralCode
import app.premium.PremiumManager
import app.ui.components.NavBarState
import app.ui.components.NavBarStateProvider
import app.ui.contract.InputFieldView
import app.ui.fragment.SubscriptionsInfoView
import app.ui.fragment.MyProfileView
import app.ui.screen.Checkable
import app.ui.screen.NavigationScreen
import app.ui.screen.PermissionCallback
import app.ui.screen.ProfilePresenter
import app.usecase.GetSettingsUseCase
import app.usecase.GetTriggerStateTask
import app.usecase.IsLoggedInTask
import app.usecase.IsLoggedInUseCase
import app.usecase.SharedPrefsFlow as ToggleUserFlagUseCase
import app.usecase.UpdateAccountTask
import app.usecase.UpdateAccountUseCase
import app.usecase.UserCommandUseCase
import app.usecase.UserStatusTask
import app.util.showGenericError
import app.util.navigateTo
import com.evtadex.sister.ActivityActionSubscriptionExpired
import com.evtadex.sister.DebugRefreshInviteTutorialState
import com.evtadex.sister.R
import com.evtadex.sister.helper.DeviceDisabledLogoutHelper
import com.evtadex.sister.navigator.ViewPagerProfileNavigatorFragment
import java.io.File
import java.net.URL

class MyProfilePresenter :
    ViewModelPresenter<MyProfileView, ProfilePresenter>(),
    NavigationScreen.NavigationListener,
    PermissionCallback,
    NavBarStateProvider,
    Checkable, HostContext {
    /**
     * Read only by saveAvatar; while null, saving shows a generic error instead of sharing.
     */
    var avatarUrl: URL? = null
    val storage: PremiumManager = useCaseValue(StorageSelector)
    val backgroundExecutor: ThreadExecutor = useCaseValue(ClientSelector)
    val avatarImageProcessor: BitmapHelperImpl = useCaseValue(ImageResizerSelector)
    /**
     * Each use case below is produced by the matching companion selector applied to
     * DependencyContainer.
     */
    val userProfileStore: GetSettingsUseCase = createUseCase(UserProfileSelector)
    val avatarUploader: UpdateAccountUseCase = createUseCase(AvatarUploaderSelector)
    val userSettingsStore: IsLoggedInUseCase = createUseCase(ProfileStoreSelector)
    val deviceStore: ToggleUserFlagUseCase = createUseCase(DeviceStoreSelector)
    val inviteTutorialStore: UserStatusTask = createUseCase(InviteTutorialSelector)
    val profileRepository: UserCommandUseCase = createUseCase(ProfileRepositorySelector)
    val profileData: DistinctLiveData<ReferralCode> = DistinctLiveData()
    /**
     * Registered against the view's lifecycle and the tracker in refreshViewObservers.
     */
    val logoutHelper = DeviceDisabledLogoutHelper(this)
    /**
     * Starts at 0.0f, so the non-null reads in animateOverlay and isChecked hold; 1.0f means the
     * overlay is fully shown.
     */
    val overlayAlpha = DistinctLiveData(0.0f)
    val overlayVisible = DistinctLiveData<Boolean>()
    val navigationHelper: SharingHelper = useCaseValue(NavigationSelector)
    /**
     * Needs a non-null view; premium users get the premium flag set and the view disabled,
     * non-premium users the reverse.
     */
    override fun refreshViewObservers(viewLifecycleOwner: LifecycleOwner) {
        super.refreshViewObservers(viewLifecycleOwner)
        logoutHelper.register(view!!.lifecycle, tracker)
        storage.premiumState.observe(viewLifecycleOwner) {
            view!!.setPremium(it.isPremium)
            view!!.setEnabled(!it.isPremium)
        }
    }

    override fun onResume() {
        super.onResume()

        // Settings reload on every resume, and this presenter becomes the host's permission and
        // navigation callback, so picked images and permission failures come back here.
        userProfileStore.loadSettings(ProfileUpdateLambda(this))
        host!!.setPermissionCallback(this)
        host!!.setNavigationListener(this)
    }

    override fun onStart() {
        super.onStart()

        // An expired-subscription event opens the paywall through lifecycleQueue instead of
        // navigating inside the tracker callback.
        tracker.subscribe(
            this, ActivityActionSubscriptionExpired::class.java.simpleName,
            DelegatingCallback {
                lifecycleQueue.queueTask(::showPaywall)
            }
        )

        // Reruns the same invite-tutorial trigger query that onLazyStart issues.
        tracker.subscribe(
            this, DebugRefreshInviteTutorialState::class.java.simpleName,
            DelegatingCallback {
                inviteTutorialStore.execute(
                    ToggleForwarder(this),
                    GetTriggerStateTask(inviteTutorialStore)
                )
            }
        )
    }

    /**
     * Returned by getNavBarState; animateOverlay sets its isVisible opposite to the overlay.
     */
    val navigator: NavBarState =
        ViewPagerProfileNavigatorFragment.createNavBarState(this, false)


    fun showPaywall() {
        host!!.navigateTo(
            SubscriptionsInfoView()
        )
    }

    /**
     * For example, display=true with alpha 0.0f hides the nav bar and animates 0.0f to 1.0f. A
     * call whose target alpha is already reached does nothing, and each animation starts from the
     * fixed endpoint, not from the current alpha.
     */
    fun animateOverlay(display: Boolean) {
        val evaluator = FloatEvaluator()
        val animator = ValueAnimator()
        animator.setEvaluator(evaluator)
        // Every animation frame pushes its value into overlayAlpha, so observers see the fade step
        // by step.
        animator.addUpdateListener {
            overlayAlpha.update(it.animatedValue as Float)
        }

        if (display && overlayAlpha.value!! != 1.0f) {
            navigator.isVisible.update(false)
            animator.setFloatValues(0.0f, 1.0f)
            animator.start()
        } else if (!display && overlayAlpha.value!! != 0.0f) {
            navigator.isVisible.update(true)
            animator.setFloatValues(1.0f, 0.0f)
            animator.start()
        }
    }

    /**
     * Hands the current avatar to [navigationHelper] and hides the overlay once done;
     * without an avatar the view is cleared instead.
     */
    fun saveAvatar() {
        // The overlay is hidden only in navigationHelper's completion callback, so it stays up
        // until sharing reports back.
        avatarUrl?.let {
            navigationHelper.shareReferral(
                hostActivity,
                view!!,
                it
            ) { animateOverlay(false) }
        } ?: view!!.showGenericError()
    }

    override fun getNavBarState(): NavBarState = navigator
    /**
     * Runs as the host's navigation listener once an image path is picked; the file path becomes a
     * file Uri for the content resolver.
     */
    override fun onNavigate(imageData: ImageData) {
        val path = Uri.fromFile(File(imageData.path))
        host!!.showLoading()
        // Decoding and compression stay off the calling thread; any view work from here goes
        // through lifecycleQueue.
        backgroundExecutor.runInBackground {
            try {
                val bitmap =
                    MediaStore.Images.Media.getBitmap(hostActivity.contentResolver, path)
                // Scaling to 304x304 before compression bounds the size of the uploaded avatar.
                val scaledBitmap = avatarImageProcessor.scaleBitmap(bitmap, 304, 304)
                val bytes = avatarImageProcessor.compressToJpeg(scaledBitmap)
                // The upload event is logged before the request starts, so it is recorded even if
                // execute fails.
                avatarUploader.logger.logEvent(Logger2.LogLevel.AVATAR_UPLOAD)
                avatarUploader.execute(
                    SyncResultHandler(this@MyProfilePresenter),
                    UpdateAccountTask(avatarUploader, bytes)
                )
            } catch (e: Exception) {
                logger.logError(
                    Logger2.LogLevel.PROFILE,
                    "Failed processing image",
                    e,
                    "MyProfilePresenter"
                )
                lifecycleQueue.queueTask { view!!.showException(e) }
            }
        }
    }

    override fun onNavigationCancel() {
        // Called when image picking is cancelled, so the user sees why no avatar changed.
        view!!.showErrorRes(R.string.my_profile_error_obtaining_image)
    }

    override fun onPermissionResult(permissions: List<String>, granted: Boolean) {
        // Camera and storage entries each show their own toast; any other permission logs a
        // warning and returns, skipping later entries. For example, [CAMERA, X,
        // READ_EXTERNAL_STORAGE] shows the camera toast, logs X, and never shows the gallery
        // toast.
        for (permission in permissions) {
            when (permission) {
                Manifest.permission.CAMERA -> {
                    view!!.showToast(getString(R.string.my_profile_permission_fail_camera))
                    continue
                }

                Manifest.permission.READ_EXTERNAL_STORAGE -> view!!.showToast(
                    getString(R.string.my_profile_permission_fail_gallery)
                )

                else -> {
                    logger.logWarning(
                        Logger2.LogLevel.PROFILE, "Unexpected failed permission '$permission'",
                        "MyProfilePresenter"
                    )
                    return
                }
            }
        }
    }

    /**
     * Back handling: at exactly 1.0f the overlay fades out and the screen stays. At any other
     * alpha, such as 0.5f mid-fade, the host goes back. Either way the result is false.
     */
    override fun isChecked(): Boolean {
        if (overlayAlpha.value!! == 1.0f) {
            animateOverlay(false)
        } else host!!.goBack()

        return false
    }

    override fun onLazyStart() {
        super.onLazyStart()
        // The first lazy start checks login state through ProfileFirstTimeHandler and queries the
        // invite-tutorial trigger through ToggleForwarder.
        userSettingsStore.execute(
            ProfileFirstTimeHandler(this),
            IsLoggedInTask(userSettingsStore)
        )
        inviteTutorialStore.execute(
            ToggleForwarder(this),
            GetTriggerStateTask(inviteTutorialStore)
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /** [DependencyContainer] selector for client executor thread */
        private val ClientSelector: (DependencyContainer) -> ThreadExecutor =
            { it.threadExecutor() }

        /** [DependencyContainer] selector for image resizer */
        private val ImageResizerSelector: (DependencyContainer) -> BitmapHelperImpl =
            { it.bitmapHelper() }

        /**
         * Selector for the settings use case whose loadSettings runs on each resume.
         */
        private val UserProfileSelector: (DependencyContainer) -> GetSettingsUseCase =
            { it.getSettingsUseCase() }

        /** [DependencyContainer] selector for uploading user avatar */
        private val AvatarUploaderSelector: (DependencyContainer) -> UpdateAccountUseCase =
            { it.updateAccountUseCase() }

        /**
         * Each call builds a new IsLoggedInUseCase on accountApi, with responses on the main
         * thread and requests on the scheduler; the next two selectors follow the same pattern.
         */
        private val ProfileStoreSelector: (DependencyContainer) -> IsLoggedInUseCase =
            {
                IsLoggedInUseCase(it.accountApi).apply {
                    onResponse(it.mainThread)
                    onRequest(it.scheduler)
                }
            }

        private val DeviceStoreSelector: (DependencyContainer) -> ToggleUserFlagUseCase =
            {
                ToggleUserFlagUseCase(it.preferences).apply {
                    onResponse(it.mainThread)
                    onRequest(it.scheduler)
                }
            }

        private val InviteTutorialSelector: (DependencyContainer) -> UserStatusTask =
            {
                UserStatusTask(it.accountApi).apply {
                    onResponse(it.mainThread)
                    onRequest(it.scheduler)
                }
            }

        /**
         * Selector for the user command use case held as profileRepository.
         */
        private val ProfileRepositorySelector: (DependencyContainer) -> UserCommandUseCase =
            { it.createUserCommandUseCase() }

        /** [DependencyContainer] selector for the premium manager */
        private val StorageSelector: (DependencyContainer) -> PremiumManager =
            { it.placeComponent }

        /**
         * Selector for the sharing helper that saveAvatar hands the avatar to.
         */
        private val NavigationSelector: (DependencyContainer) -> SharingHelper =
            { it.provideSharingHelper() }
    }
}
