/*
 * Shows a bottom-sheet permission dialog in one of three kinds, read from the arguments in
 * onCreate. The two location kinds show a fixed prompt whose allow button and dismissal are
 * reported through result channels stored in the arguments. The Generic kind builds its title and
 * message in onCreate from the current permission state and hands the primary click to
 * PermissionRequestAction. onCreate must run before onCreateDialog, which relies on kind being
 * set.
 */
package app.ui.components

import android.app.Dialog
import android.os.Bundle
import app.container.DependencyContainer
import app.extensions.getChannelBlockOrNull
import app.util.getIntOrNull
import app.extensions.putChannelBlock
import app.fragmentresult.FragmentResultChannel
import app.image.bitmap.ResourceHelper
import app.ui.dialog.BottomDialog2
import app.ui.dialog.TaggedDialogFragment
import com.evtadex.sister.R

class PermissionsDialogFragment : TaggedDialogFragment("PermissionsDialogFragment") {
    /**
     * Read from arguments in onCreate; onCreateDialog dereferences it with !!, relying on onCreate
     * running first.
     */
    private var kind: Kind? = null
    internal val permissionHelper = DependencyContainer.instance.createPermissionHelper()
    private var title: String? = null
    private var message: String? = null
    /**
     * Set only for the Generic kind, from never_ask_again defaulting to false; otherwise it stays
     * false.
     */
    internal var neverAskAgain: Boolean = false

    companion object {
        /**
         * Always builds the ForegroundAndBackgroundLocation kind. The channels live in the
         * arguments Bundle, so they are still available after the fragment is recreated. A null
         * dismiss channel means dismissing reports nothing.
         */
        fun newInstance(
            doRequestPermission: FragmentResultChannel<Unit>,
            dismiss: FragmentResultChannel<Unit>?
        ): PermissionsDialogFragment {
            return PermissionsDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("dialog_kind", Kind.ForegroundAndBackgroundLocation)
                    putChannelBlock("request_permission_block", doRequestPermission)
                    putChannelBlock("dismiss_block", dismiss)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return when (kind!!) {
            Kind.ForegroundAndBackgroundLocation -> createLocationDialog(false)
            Kind.OnlyBackgroundLocation -> createLocationDialog(true)
            // Generic button labels come from the optional button_id and button_refuse_id
            // arguments; absent keys give null.
            Kind.Generic -> {
                val args = requireArguments()
                BottomDialog2(
                    requireContext(),
                    BottomDialog2.ButtonColorStyle.PURPLE_DARK,
                    titleText = title,
                    subtitleText = message,
                    primaryButtonResId = args.getIntOrNull("button_id"),
                    onPrimaryClick = PermissionRequestAction(this),
                    refuseResId = args.getIntOrNull("button_refuse_id"),
                    cancelable = true
                )
            }
        }
    }

    /**
     * The background flag only selects the prompt text. Allow posts Unit on
     * request_permission_block and dismissal posts Unit on dismiss_block, each only if that
     * channel is present.
     */
    fun createLocationDialog(background: Boolean): Dialog {
        return BottomDialog2(
            requireContext(),
            BottomDialog2.ButtonColorStyle.PURPLE_DARK,
            if (background) R.string.location_background_permission_request else R.string.location_permission_request,
            primaryButtonResId = R.string.permissions_request_allow,
            onPrimaryClick = {
                requireArguments().getChannelBlockOrNull("request_permission_block")?.setResult(this, Unit)
            },
            onDismissCallback = {
                requireArguments().getChannelBlockOrNull("dismiss_block")?.setResult(this, Unit)
            },
            cancelable = false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // A missing or non-Kind argument makes this cast throw.
        kind = args.getSerializable("dialog_kind") as Kind
        when (kind!!) {
            Kind.Generic -> {
                val firstTime = args.getBoolean("first_time", false)
                neverAskAgain = args.getBoolean("never_ask_again")
                if (firstTime) {
                    title = ResourceHelper.getString(R.string.permissions_request_title)
                    // Lists each permission still missing on its own line, each prefixed by a
                    // newline. With camera and microphone missing, the text is newline, camera
                    // text, newline, microphone text; with all granted, it is empty.
                    message = buildString {
                        if (!permissionHelper.hasCameraPermission())
                            append("\n" + ResourceHelper.getString(R.string.permissions_camera))
                        if (!permissionHelper.hasRecordAudioPermission())
                            append("\n" + ResourceHelper.getString(R.string.permissions_microphone))
                        if (!permissionHelper.hasFineLocationPermission())
                            append("\n" + ResourceHelper.getString(R.string.permissions_location))
                        if (!permissionHelper.hasActivityRecognitionPermission())
                            append("\n" + ResourceHelper.getString(R.string.permissions_activity_recognition))
                    }
                } else {
                    title = ResourceHelper.getString(R.string.permissions_rejected_title)
                    message = ResourceHelper.getString(R.string.permissions_rejected_description)
                }
            }
            Kind.ForegroundAndBackgroundLocation -> {
                //Not having a generic dialog in this case
            }
            Kind.OnlyBackgroundLocation -> {
                //Not having a generic dialog in this case
            }
        }
    }

    enum class Kind {
        Generic, ForegroundAndBackgroundLocation, OnlyBackgroundLocation
    }
}
