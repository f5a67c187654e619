/*
 * Gives typed access to a profile menu screen: a back button, five horizontal menu rows, two image
 * buttons, a letter avatar, a scroll view, a spacer and four dividers. The constructor receives
 * every view of the layout in order and copies most of them into final fields under new names, and
 * getRoot returns the outer FrameLayout. Fields and arguments do not share names, so the
 * assignments in the constructor are the only record of which view is which.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.HorizontalMenuRow;
import com.evtadex.sister.component.LetterAvatarView;

public final class ProfileMenuBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final AppCompatButton backButton;

    @NonNull
    public final HorizontalMenuRow rowOne;

    @NonNull
    public final HorizontalMenuRow rowTwo;

    @NonNull
    public final HorizontalMenuRow rowThree;

    @NonNull
    public final HorizontalMenuRow rowFour;

    @NonNull
    public final HorizontalMenuRow rowFive;

    @NonNull
    public final AppCompatImageButton editButton;

    @NonNull
    public final AppCompatImageButton settingsButton;

    @NonNull
    public final LetterAvatarView avatarView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final Space spacer;

    @NonNull
    public final View dividerOne;

    @NonNull
    public final View dividerTwo;

    @NonNull
    public final View dividerThree;

    @NonNull
    public final View dividerFour;

    /**
     * Five HorizontalMenuRow arguments and the four trailing View arguments sit side by side, so a
     * swap within either run compiles silently. Nothing is null-checked.
     */
    public ProfileMenuBinding(@NonNull FrameLayout rootView,
                              @NonNull AppCompatButton backButton,
                              @NonNull FrameLayout profileCard,
                              @NonNull HorizontalMenuRow profileRow,
                              @NonNull HorizontalMenuRow locationRow,
                              @NonNull HorizontalMenuRow telephoneRow,
                              @NonNull HorizontalMenuRow emailRow,
                              @NonNull HorizontalMenuRow socialRow,
                              @NonNull AppCompatImageButton leftButton,
                              @NonNull AppCompatImageButton rightButton,
                              @NonNull AppCompatImageView QR,
                              @NonNull AppCompatImageView PDF,
                              @NonNull LetterAvatarView profileImage,
                              @NonNull NestedScrollView contentScroll,
                              @NonNull Space spacerTop,
                              @NonNull View dividerTelephone,
                              @NonNull View dividerLocation,
                              @NonNull View shareDivider,
                              @NonNull View shareDivider2) {
        this.rootView = rootView;
        this.backButton = backButton;
        // Rows keep argument order: profileRow, locationRow, telephoneRow, emailRow and socialRow
        // become rowOne to rowFive.
        this.rowOne = profileRow;
        this.rowTwo = locationRow;
        this.rowThree = telephoneRow;
        this.rowFour = emailRow;
        this.rowFive = socialRow;
        // leftButton becomes editButton and rightButton becomes settingsButton.
        this.editButton = leftButton;
        this.settingsButton = rightButton;
        this.avatarView = profileImage;
        this.scrollView = contentScroll;
        this.spacer = spacerTop;
        // Divider order differs from row order. dividerTelephone becomes dividerOne and
        // dividerLocation becomes dividerTwo, while rowTwo is the location row and rowThree the
        // telephone row. shareDivider and shareDivider2 become dividerThree and dividerFour.
        this.dividerOne = dividerTelephone;
        this.dividerTwo = dividerLocation;
        this.dividerThree = shareDivider;
        this.dividerFour = shareDivider2;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
