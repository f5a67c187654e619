/*
 * Exposes a ViewPager2, three buttons and the LinearLayout passed as buttonsLayout, assigned once
 * in the constructor, and getRoot returns the outer ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerButtonsBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton firstButton;

    @NonNull
    public final AppCompatButton secondButton;

    @NonNull
    public final AppCompatButton thirdButton;

    @NonNull
    public final LinearLayout tabsLayout;

    @NonNull
    public final ViewPager2 pager;

    /**
     * Buttons bind by position under new names: leftButton becomes firstButton, rightButton
     * secondButton and centerButton thirdButton. thirdButton is therefore whatever is passed third
     * as centerButton, and buttonsLayout becomes tabsLayout.
     */
    public PagerButtonsBinding(@NonNull ConstraintLayout rootView,
                               @NonNull AppCompatButton leftButton,
                               @NonNull AppCompatButton rightButton,
                               @NonNull AppCompatButton centerButton,
                               @NonNull ConstraintLayout footerLayout,
                               @NonNull LinearLayout buttonsLayout,
                               @NonNull View divider,
                               @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.firstButton = leftButton;
        this.secondButton = rightButton;
        this.thirdButton = centerButton;
        this.tabsLayout = buttonsLayout;
        this.pager = pager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
