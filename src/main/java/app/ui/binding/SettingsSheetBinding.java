package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * Bottom sheet view holder whose root is a NestedScrollView.
 */
public final class SettingsSheetBinding implements ViewBinding {

    public final NestedScrollView rootView;
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;

    /**
     * subtitleText is taken but not stored, so the two buttons are the only children reachable
     * through this binding.
     */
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

    @Override
    public View getRoot() {
        return rootView;
    }
}
