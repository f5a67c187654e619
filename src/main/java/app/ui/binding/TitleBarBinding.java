/*
 * Wraps a root ConstraintLayout, exposed through the rootView field and getRoot; the constructor
 * also takes a title TextView as its second argument.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TitleBarBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public TitleBarBinding(ConstraintLayout rootView, TextView title) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
