/*
 * Drives a profile screen: it shows the presenter's profile values in bound views, wires each row
 * and button to presenter calls, dialogs or new screens, and renders an invite overlay whose fade
 * and check mark follow presenter LiveData. onViewBound creates two animated check drawables, and
 * the overlayVisible observer set up in onBeforeStop uses them, so onViewBound must have run
 * first. The hasToggled flag is the only state kept between observer calls. It makes the first
 * overlayVisible emission set a still image and later emissions play an animation.
 */
package app.ui.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.domain.Logger2 as EventLogger
import app.util.setOnClickDebounceListener
import app.util.showFragment
import app.util.updatePaddingBottom
import app.home.ChangeAddressResultHandler
import app.home.MonitoringSettingsHandler
import app.home.MonitoringToggleHandler
import app.home.MyProfilePresenter
import app.home.NavigationRetryHandler
import app.home.VisibilityUpdateAction
import app.image.bitmap.getQuantityString2
import app.image.bitmap.toDimension2
import app.image.bitmap.toDimensionPixelSize2
import app.ui.contract.InputFieldView
import app.ui.dialog.BottomDialog2
import app.usecase.GetTriggerStateTask
import app.usecase.ToggleFeatureTask
import com.evtadex.sister.BuildConfig
import com.evtadex.sister.R
import com.evtadex.sister.component.InternetImageView
import com.evtadex.sister.databinding.ViewMyProfileBinding
import com.evtadex.sister.navigator.ChangeMyPasswordNavigatorImpl

class MyProfileView : BaseViewBindingFragment<ViewMyProfileBinding>(), InputFieldView {
    override val title = "MyProfileView"

    override val presenter: MyProfilePresenter by viewModels()

    /**
     * Assigned in onViewBound; reading this lateinit field before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var checkAnimatable: AnimatedVectorDrawableCompat

    private lateinit var uncheckAnimatable: AnimatedVectorDrawableCompat

    /**
     * Stays false until the first overlayVisible emission, which sets the drawable without
     * animating; every later emission starts an animation.
     */
    private var hasToggled = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ViewMyProfileBinding.inflate(inflater, container, false)

    /**
     * An empty string puts the camera placeholder on the avatar. Any other value is passed to
     * loadImage with the avatar corner dimension and the avatar size in pixels as both width and
     * height. The callback gets an id and queues ProfileAvatarErrorAction, with this view, the
     * same string and that id, on the presenter's lifecycle queue.
     */
    override fun showEmailError(msg: String) {
        if (msg.isEmpty()) {
            binding.ivAvatar.setImageResource(R.drawable.ic_camera)
        } else {
            InternetImageView.loadImage(
                binding.ivAvatar,
                msg,
                R.dimen.my_profile_btn_avatar_corner.toDimension2(),
                null,
                R.dimen.my_profile_btn_avatar_size.toDimensionPixelSize2(),
                R.dimen.my_profile_btn_avatar_size.toDimensionPixelSize2(),
            ) { id ->
                presenter.lifecycleQueue.queueTask(ProfileAvatarErrorAction(this, msg, id))
            }
        }
    }

    /**
     * Valid state has no visual effect on this screen.
     */
    override fun setValid(value: Boolean) = Unit

    override fun setEnabled(enabled: Boolean) {
        // GONE rather than INVISIBLE, so a hidden redeem-code row takes no layout space.
        val visibility = if (enabled) View.VISIBLE else View.GONE
        binding.hmrRedeemCode.visibility = visibility
    }

    override fun showCountry(country: String) {
        this.binding.hmrAddress.setText(country)
    }

    /**
     * The same height goes to both top spacers, so the profile content and the invite overlay
     * start below the same inset.
     */
    override fun onSecondaryValueChanged(height: Int) {
        binding.sProfileTopInset.minimumHeight = height
        binding.sInviteTopInset.minimumHeight = height
    }

    override fun showName(number: String) {
        this.binding.hmrPhoneMain.setText(number)
    }

    override fun showPhone(phone: String) {
        this.binding.hmrDocumentId.setText(phone)
    }

    override fun setPasswordHint(hint: String) {
        this.binding.tvName.text = hint
    }

    override fun showMessage(msg: String) {
        this.binding.hmrEmail.setText(msg)
    }

    override fun onPrimaryValueChanged(height: Int) {
        // The height becomes bottom padding of the profile scroll view, so its last rows can
        // scroll clear of whatever covers the bottom.
        this.binding.nsvProfile.updatePaddingBottom(height)
    }

    fun setPremium(show: Boolean) {
        binding.hmrSuscription.setPremium(show)
        // The premium badge on the avatar follows the same flag passed to the subscription row.
        binding.ivAvatarPremiumBadge.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onViewBound(view: View) {
        // The debug options row is shown only when the build flavor is exactly "dev"; any other
        // flavor hides it.
        binding.hmrDebugOptions.visibility = if (BuildConfig.FLAVOR == "dev") {
            View.VISIBLE
        } else {
            View.GONE
        }
        // create returns a nullable drawable; the !! turns a null result into a
        // NullPointerException here instead of a later failure.
        checkAnimatable =
            AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.ic_check_animation)!!
        uncheckAnimatable = AnimatedVectorDrawableCompat.create(
            requireContext(),
            R.drawable.ic_check_animation_reverse,
        )!!
    }

    override fun onBeforeStop() {
        binding.apply {
            btnAvatar.setOnClickDebounceListener {
                val presenter = presenter
                // Two-button dialog: the primary button runs MonitoringSettingsHandler and the
                // secondary runs NavigationRetryHandler, both built on the same presenter.
                // dismissOnAction closes the dialog after either one.
                BottomDialog2(
                    presenter.hostActivity,
                    BottomDialog2.ButtonColorStyle.PURPLE_LIGHT_RED_BUTTON,
                    R.string.my_profile_picture_alert_description,
                    primaryButtonResId = R.string.my_profile_picture_alert_left_button_title,
                    onPrimaryClick = MonitoringSettingsHandler(presenter),
                    secondaryButtonResId = R.string.my_profile_picture_alert_right_button_title,
                    onSecondaryClick = NavigationRetryHandler(presenter),
                    dismissOnAction = true,
                ).show()
            }

            tvPoints.setOnClickDebounceListener {
                // host!! throws if the presenter has no host when the click arrives; the other
                // fragment-opening rows below behave the same way.
                presenter.host!!.showFragment(
                    RedeemPointsViewImpl(),
                )
            }

            clInvite.setOnClickDebounceListener {
                val presenter = presenter
                // The event is logged before the use case runs. The store is attached to the
                // presenter before execute is called.
                presenter.logger.log(EventLogger.Event.INVITE_OPEN)
                val useCase = presenter.inviteTutorialStore
                presenter.attachUseCase(useCase)
                useCase.execute(MonitoringToggleHandler(presenter), GetTriggerStateTask(useCase))
            }

            hmrPassword.setOnClickListener {
                val activity = presenter.hostActivity
                // Password change opens a separate activity, while the other rows swap fragments
                // in the host.
                activity.startActivity(
                    Intent(
                        activity,
                        ChangeMyPasswordNavigatorImpl::class.java,
                    ),
                )
            }
            hmrDocumentId.setOnClickListener {
                presenter.host!!.showFragment(
                    ChangeMyDocumentIdView(),
                )
            }
            hmrAddress.setOnClickListener {
                // The result of loading settings goes to ChangeAddressResultHandler rather than
                // being handled here.
                presenter.userProfileStore.loadSettings(ChangeAddressResultHandler(presenter))
            }
            hmrRedeemCode.setOnClickListener {
                presenter.host!!.showFragment(
                    RedeemCodeViewImpl(),
                )
            }
            hmrSuscription.setOnClickListener {
                presenter.showPaywall()
            }
            hmrDebugOptions.setOnClickListener {
                presenter.host!!.showFragment(
                    DebugOptionsView(),
                )
            }

            btnInviteBack.setOnClickDebounceListener {
                // Only the presenter is told to hide; the overlayAlpha observer below sets the
                // overlay to GONE once alpha reaches 0.
                presenter.animateOverlay(false)
            }

            btnInviteShare.setOnClickDebounceListener {
                val presenter = presenter
                presenter.logger.log(EventLogger.Event.INVITE_SHARE)
                presenter.saveAvatar()
            }

            vInviteCheck.setOnClickListener {
                val presenter = presenter
                // The new value is the inverse of the current one, and null counts as not true:
                // true gives false, while false or null gives true.
                val source = presenter.overlayVisible.value != true
                val repo = presenter.profileRepository
                val action = VisibilityUpdateAction(presenter, source)
                // The action and the task get the same source value, so both work toward the same
                // target state.
                repo.execute(action, ToggleFeatureTask(repo, source))
            }
        }

        observeLiveData(presenter.connectivityMonitor.routes.state) { data ->
            val binding = binding

            // The rank is both the plural quantity and the number formatted into the text. In
            // English, 1 picks the "one" form and 3 picks the "other" form with 3 inserted.
            binding.tvPoints.text = getQuantityString2(
                R.plurals.my_profile_points_format_android,
                data.getRank(),
                data.getRank(),
            )
            binding.gPoints.points = data.getRank()
        }

        observeLiveData(presenter.profileData) { ref ->
            val code = ref?.value
            binding.apply {
                tvInviteCode.text = code
            }
        }

        observeLiveData(presenter.overlayAlpha) { alpha ->
            val binding = binding

            // Any positive alpha shows the overlay at that alpha. Zero or a negative value removes
            // it from layout and stores 0 instead of the raw value.
            if (alpha > 0) {
                binding.nsvInviteOverlay.visibility = View.VISIBLE
                binding.nsvInviteOverlay.alpha = alpha
            } else {
                binding.nsvInviteOverlay.visibility = View.GONE
                binding.nsvInviteOverlay.alpha = 0f
            }
        }

        observeLiveData(presenter.overlayVisible) { show ->
            if (hasToggled) {
                checkAnimatablesReady()
                if (show) {
                    checkAnimatablesReady()
                    binding.ivInviteCheck.setImageDrawable(checkAnimatable)
                    checkAnimatable.start()
                } else {
                    checkAnimatablesReady()
                    binding.ivInviteCheck.setImageDrawable(uncheckAnimatable)
                    uncheckAnimatable.start()
                }
            } else {
                // First emission: true shows the reverse drawable and false the forward one, each
                // stopped, so nothing animates when the screen opens.
                if (show) {
                    binding.ivInviteCheck.setImageDrawable(uncheckAnimatable)
                    uncheckAnimatable.stop()
                } else {
                    binding.ivInviteCheck.setImageDrawable(checkAnimatable)
                    checkAnimatable.stop()
                }
                hasToggled = true
            }
        }
    }

    // Touches both animations; fails if they were not created yet
    private fun checkAnimatablesReady() {
        // Each read throws UninitializedPropertyAccessException if onViewBound has not assigned
        // the field; the values are discarded.
        checkAnimatable
        uncheckAnimatable
    }

    companion object {
        private const val INITIAL_STATE = 0
    }
}
