/*
 * Wraps a root ConstraintLayout and one TextView. The constructor also takes a second
 * ConstraintLayout, so callers must keep the root first, since both parameters have the same type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LabelRowBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final TextView labelText;

    public LabelRowBinding(
            ConstraintLayout rootView,
            ConstraintLayout layoutRid,
            TextView labelText
    ) {
        this.rootView = rootView;
        this.labelText = labelText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
