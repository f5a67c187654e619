/*
 * Holds the views of a profile screen with a toolbar, a nested scroll view, images and several
 * text views under a root ConstraintLayout. The constructor takes twenty-one views and sets eight
 * public fields from them, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.ToolbarDefault;

public final class ProfileBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout statsLayout;
    public final ConstraintLayout subscriptionBadgeLayout;
    public final ConstraintLayout footerLayout;
    public final Guideline horizontalGuideline;
    public final NestedScrollView scrollView;
    public final TextView usernameText;

    /**
     * Several fields take arguments under other names: statsLayout from separatorLayout,
     * subscriptionBadgeLayout from subscriptionLayout, footerLayout from mapLayout,
     * horizontalGuideline from guideline, and usernameText from nextLevelText, the sixth of six
     * TextView parameters. Passing views by field name instead of by these parameter names wires
     * the wrong views.
     */
    public ProfileBinding(
            ConstraintLayout rootView,
            ConstraintLayout headerLayout,
            ConstraintLayout menuLayout,
            LinearLayout menuButtonsLayout,
            ConstraintLayout separatorLayout,
            ConstraintLayout subscriptionLayout,
            ConstraintLayout mapLayout,
            Guideline guideline,
            ImageView profileImage,
            ImageView coverImage,
            ImageView tierImage,
            ImageView genderImage,
            NestedScrollView scrollView,
            ToolbarDefault toolbar,
            TextView tierText,
            TextView descriptionText,
            TextView pointsText,
            TextView levelText,
            TextView pointsNameText,
            TextView nextLevelText,
            View indicatorView
    ) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.statsLayout = separatorLayout;
        this.subscriptionBadgeLayout = subscriptionLayout;
        this.footerLayout = mapLayout;
        this.horizontalGuideline = guideline;
        this.scrollView = scrollView;
        this.usernameText = nextLevelText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
