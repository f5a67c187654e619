/*
 * Keeps references to a FloatingNavigationBar, a content layout and three FragmentContainerView
 * slots under a root ConstraintLayout. Code holding the binding reaches the bar and each container
 * directly, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.FloatingNavigationBar;

public final class FloatingNavBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final FloatingNavigationBar navBar;
    public final ConstraintLayout contentLayout;
    public final FragmentContainerView fragmentContainer;
    public final FragmentContainerView secondFragmentContainer;
    public final FragmentContainerView thirdFragmentContainer;

    /**
     * The three fragment containers share a type, as do the two frame layouts and the two
     * guidelines, so only argument order tells them apart. The constructor stores values as given,
     * nulls included.
     */
    public FloatingNavBinding(
            ConstraintLayout rootView,
            FloatingNavigationBar navBar,
            ConstraintLayout contentLayout,
            FragmentContainerView fragmentContainer,
            FragmentContainerView secondFragmentContainer,
            FragmentContainerView thirdFragmentContainer,
            FrameLayout leftAnimationLayout,
            FrameLayout rightAnimationLayout,
            Guideline topGuideline,
            Guideline bottomGuideline
    ) {
        this.rootView = rootView;
        this.navBar = navBar;
        this.contentLayout = contentLayout;
        this.fragmentContainer = fragmentContainer;
        this.secondFragmentContainer = secondFragmentContainer;
        this.thirdFragmentContainer = thirdFragmentContainer;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
