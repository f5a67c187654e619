/*
 * Collects the views of a menu screen under a root FrameLayout: three buttons, seven
 * HorizontalMenuRow entries, a SubscriptionMenuRow, a PointsGaugeComponent, images, two nested
 * scroll views, spacers and text views. The constructor takes thirty-three views and sets the
 * final public fields from them, and getRoot returns the root. Nothing here looks views up or
 * checks them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.HorizontalMenuRow;
import com.evtadex.sister.component.InternetImageView;
import com.evtadex.sister.component.PointsGaugeComponent;
import com.evtadex.sister.component.StylableTextView;
import com.evtadex.sister.component.SubscriptionMenuRow;

public final class MenuHomeBinding implements ViewBinding {

    public final FrameLayout rootView;
    public final AppCompatButton firstButton;
    public final AppCompatButton secondButton;
    public final AppCompatButton thirdButton;
    public final ConstraintLayout menuLayout;
    /**
     * pointsGauge comes right after the pointsLayout FrameLayout in the argument list. That slot
     * has the same type as rootView, so the first and sixth arguments must not be swapped.
     */
    public final PointsGaugeComponent pointsGauge;
    public final HorizontalMenuRow rowFive;
    public final HorizontalMenuRow rowFour;
    public final HorizontalMenuRow rowOne;
    public final HorizontalMenuRow rowSeven;
    public final HorizontalMenuRow rowSix;
    public final HorizontalMenuRow rowThree;
    public final HorizontalMenuRow rowTwo;
    public final SubscriptionMenuRow subscriptionRow;
    public final InternetImageView avatarImage;
    public final ImageView coverImage;
    public final AppCompatImageView editIcon;
    public final NestedScrollView outerScrollView;
    public final NestedScrollView scrollView;
    public final Space bottomSpace;
    public final Space topSpace;
    public final TextView nameText;
    public final TextView pointsLabel;
    public final TextView pointsFullText;
    public final View hiddenRow;

    /**
     * The seven rows arrive as rowFive, rowFour, rowOne, rowSeven, rowSix, rowThree, rowTwo, not
     * in numeric order, and all share one type, so a caller that passes them by number compiles
     * but wires the wrong rows. The three ImageView parameters, the three Space parameters
     * (bottomSpace before topSpace) and the five TextView parameters are likewise separated only
     * by position.
     */
    public MenuHomeBinding(
            FrameLayout rootView,
            AppCompatButton firstButton,
            AppCompatButton secondButton,
            AppCompatButton thirdButton,
            ConstraintLayout menuLayout,
            FrameLayout pointsLayout,
            PointsGaugeComponent pointsGauge,
            HorizontalMenuRow rowFive,
            HorizontalMenuRow rowFour,
            HorizontalMenuRow rowOne,
            HorizontalMenuRow rowSeven,
            HorizontalMenuRow rowSix,
            HorizontalMenuRow rowThree,
            HorizontalMenuRow rowTwo,
            SubscriptionMenuRow subscriptionRow,
            InternetImageView avatarImage,
            ImageView coverImage,
            ImageView tierImage,
            AppCompatImageView genderImage,
            ImageView qrCodeImage,
            NestedScrollView outerScrollView,
            NestedScrollView scrollView,
            Space tierSpace,
            Space bottomSpace,
            Space topSpace,
            StylableTextView pointsText,
            TextView nameText,
            TextView rateText,
            TextView versionText,
            TextView pointsLabel,
            TextView pointsFullText,
            View bottomDivider,
            View hiddenRow
    ) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.menuLayout = menuLayout;
        this.pointsGauge = pointsGauge;
        this.rowFive = rowFive;
        this.rowFour = rowFour;
        this.rowOne = rowOne;
        this.rowSeven = rowSeven;
        this.rowSix = rowSix;
        this.rowThree = rowThree;
        this.rowTwo = rowTwo;
        this.subscriptionRow = subscriptionRow;
        this.avatarImage = avatarImage;
        this.coverImage = coverImage;
        // editIcon takes the genderImage argument, the nineteenth parameter, so callers fill
        // editIcon through that slot.
        this.editIcon = genderImage;
        this.outerScrollView = outerScrollView;
        this.scrollView = scrollView;
        this.bottomSpace = bottomSpace;
        this.topSpace = topSpace;
        this.nameText = nameText;
        this.pointsLabel = pointsLabel;
        this.pointsFullText = pointsFullText;
        this.hiddenRow = hiddenRow;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
