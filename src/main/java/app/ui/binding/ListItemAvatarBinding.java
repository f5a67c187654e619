/*
 * Holds the views of a list row with a check icon, a LetterAvatarView and a name under a root
 * LinearLayout. bind looks up the three children by id in order and throws at the first absent
 * one, naming it, so a binding it returns has all three non-null; the root itself serves as the
 * row layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;
import com.evtadex.sister.component.LetterAvatarView;

public final class ListItemAvatarBinding implements ViewBinding {

    public final LinearLayout rootView;
    public final AppCompatImageView checkIcon;
    public final LetterAvatarView avatarView;
    public final TextView nameText;

    public ListItemAvatarBinding(
            LinearLayout rootView,
            AppCompatImageView checkIcon,
            LetterAvatarView avatarView,
            LinearLayout rowLayout,
            TextView nameText
    ) {
        this.rootView = rootView;
        this.checkIcon = checkIcon;
        this.avatarView = avatarView;
        this.nameText = nameText;
    }

    /**
     * Requires rootView to be a LinearLayout containing ivCheck, lavAvatar and tvName. A child of
     * the wrong type throws ClassCastException at its lookup instead of the NullPointerException
     * below.
     */
    public static ListItemAvatarBinding bind(View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name
        int id;
        missingId: {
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

            // The root is the row layout, so no lookup is needed. A root that is not a
            // LinearLayout makes this cast throw ClassCastException once the icon and avatar
            // lookups have passed.
            LinearLayout rowLayout = (LinearLayout) rootView;

            id = R.id.tvName;
            TextView nameText = rootView.findViewById(R.id.tvName);
            if (nameText == null) {
                break missingId;
            }

            return new ListItemAvatarBinding(
                    (LinearLayout) rootView, checkIcon, avatarView, rowLayout, nameText);
        }
        // Example: with ivCheck present and lavAvatar absent, id still holds the lavAvatar id
        // here, so the message names id/lavAvatar and tvName is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
