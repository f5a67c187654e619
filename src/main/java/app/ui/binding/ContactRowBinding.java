/*
 * Holds the views of one contact row and builds itself from an already inflated row through bind.
 * bind looks up each child by id in a fixed order, stops at the first one that is absent and
 * throws with that id's resource name, so a binding it returns has every looked-up view non-null.
 * The root view itself doubles as the row layout, and getRoot returns it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;
import com.evtadex.sister.component.LetterAvatarView;

public final class ContactRowBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final AppCompatImageView checkIcon;
    public final LetterAvatarView avatarView;
    public final TextView appInstalledText;
    public final TextView nameText;
    public final View locationAccessIndicator;
    public final View statusIndicator;
    public final View micPermissionIndicator;

    /**
     * Takes the views as already found and stores them without checks; bind is the path that
     * validates them.
     */
    public ContactRowBinding(
            ConstraintLayout rootView,
            Guideline avatarBottomGuideline,
            AppCompatImageView checkIcon,
            LetterAvatarView avatarView,
            ConstraintLayout layoutRow,
            TextView appInstalledText,
            TextView nameText,
            View locationAccessIndicator,
            View statusIndicator,
            View micPermissionIndicator
    ) {
        this.rootView = rootView;
        this.checkIcon = checkIcon;
        this.avatarView = avatarView;
        this.appInstalledText = appInstalledText;
        this.nameText = nameText;
        this.locationAccessIndicator = locationAccessIndicator;
        this.statusIndicator = statusIndicator;
        this.micPermissionIndicator = micPermissionIndicator;
    }

    /**
     * Requires rootView to be a ConstraintLayout containing gAvatarBottom, ivCheck, lavAvatar,
     * tvAppInstalled, tvName, vIsOffline, vIsOnline and vNotInstalledShield. A child of the wrong
     * type fails with ClassCastException at its own lookup rather than with the
     * NullPointerException below.
     */
    public static ContactRowBinding bind(View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name
        int id;
        // The labeled block lets each failed check leave with break instead of nesting ifs; the
        // only normal exit is the return inside it.
        missingId: {
            id = R.id.gAvatarBottom;
            Guideline avatarBottomGuideline = rootView.findViewById(R.id.gAvatarBottom);
            if (avatarBottomGuideline == null) {
                break missingId;
            }

            id = R.id.ivCheck;
            AppCompatImageView checkIcon = rootView.findViewById(R.id.ivCheck);
            if (checkIcon == null) {
                break missingId;
            }

            id = R.id.lavAvatar;
            LetterAvatarView avatarView = rootView.findViewById(R.id.lavAvatar);
            if (avatarView == null) {
                break missingId;
            }

            // The row layout is the root itself, so it needs no lookup. If rootView is not a
            // ConstraintLayout, this cast throws ClassCastException once the first three lookups
            // have passed.
            ConstraintLayout layoutRow = (ConstraintLayout) rootView;

            id = R.id.tvAppInstalled;
            TextView appInstalledText = rootView.findViewById(R.id.tvAppInstalled);
            if (appInstalledText == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView nameText = rootView.findViewById(R.id.tvName);
            if (nameText == null) {
                break missingId;
            }

            // The view found under vIsOffline goes into locationAccessIndicator, vIsOnline into
            // statusIndicator and vNotInstalledShield into micPermissionIndicator.
            id = R.id.vIsOffline;
            View locationAccessIndicator = rootView.findViewById(R.id.vIsOffline);
            if (locationAccessIndicator == null) {
                break missingId;
            }

            id = R.id.vIsOnline;
            View statusIndicator = rootView.findViewById(R.id.vIsOnline);
            if (statusIndicator == null) {
                break missingId;
            }

            id = R.id.vNotInstalledShield;
            View micPermissionIndicator = rootView.findViewById(R.id.vNotInstalledShield);
            if (micPermissionIndicator == null) {
                break missingId;
            }

            return new ContactRowBinding(
                    (ConstraintLayout) rootView,
                    avatarBottomGuideline,
                    checkIcon,
                    avatarView,
                    layoutRow,
                    appInstalledText,
                    nameText,
                    locationAccessIndicator,
                    statusIndicator,
                    micPermissionIndicator
            );
        }
        // Reached only through a break. Example: if gAvatarBottom, ivCheck and lavAvatar exist but
        // tvAppInstalled does not, id equals the tvAppInstalled id and the message ends with
        // id/tvAppInstalled; the later views are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
