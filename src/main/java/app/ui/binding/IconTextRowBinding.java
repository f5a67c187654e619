/*
 * Binds a LinearLayout row holding a TextView and an image. Its bind method builds it from a view
 * tree by finding each child by id and throwing with the missing id's resource name when a lookup
 * fails.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;

public final class IconTextRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView amuText;

    @NonNull
    public final AppCompatImageView ivTail;

    public IconTextRowBinding(@NonNull LinearLayout rootView,
                              @NonNull TextView amuText,
                              @NonNull AppCompatImageView ivTail) {
        this.rootView = rootView;
        this.amuText = amuText;
        this.ivTail = ivTail;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** Binds a root view to an existing {@link View view tree} root. **/
    @NonNull
    public static IconTextRowBinding bind(@NonNull View rootView) {
        // id records which lookup failed. It is read only after a break out of the labeled block,
        // so it is always assigned by then.
        int id;
        missingId:
        {
            // Lookups run in order, so if both children are missing the message names amu_text,
            // not ivTail.
            TextView amuText = rootView.findViewById(R.id.amu_text);
            if (amuText == null) {
                id = R.id.amu_text;
                break missingId;
            }
            AppCompatImageView ivTail = rootView.findViewById(R.id.ivTail);
            if (ivTail == null) {
                id = R.id.ivTail;
                break missingId;
            }
            // Reached only when both lookups succeed. The cast throws ClassCastException if
            // rootView is not a LinearLayout.
            return new IconTextRowBinding((LinearLayout) rootView, amuText, ivTail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
