/*
 * Holds two buttons of a sheet inflated from view_home_monitors_stop under a root
 * NestedScrollView. inflate creates the tree, and bind fetches btnStop and btnCancel by id into
 * primaryButton and secondaryButton.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;

public final class SettingsSheetBinding implements ViewBinding {

    public final NestedScrollView rootView;
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;

    public SettingsSheetBinding(
            NestedScrollView rootView,
            AppCompatButton primaryButton,
            AppCompatButton secondaryButton,
            TextView subtitleText
    ) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    /**
     * While attachToRoot is false, parent only supplies layout params for the root. The root is
     * added to parent by hand when attachToParent is true, which then needs a non-null parent.
     */
    public static SettingsSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_home_monitors_stop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root that is not a NestedScrollView throws ClassCastException. No lookup is checked, so a
     * missing btnStop, btnCancel or tvSubtitle is passed on as null.
     */
    public static SettingsSheetBinding bind(View rootView) {
        return new SettingsSheetBinding(
                (NestedScrollView) rootView,
                rootView.findViewById(R.id.btnStop),
                rootView.findViewById(R.id.btnCancel),
                rootView.findViewById(R.id.tvSubtitle)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
