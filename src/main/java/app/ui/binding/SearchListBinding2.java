/*
 * Holds a search screen's views in final fields assigned by the constructor: an action button, a
 * search EditText, a guideline, two icon images, an item container and a RecyclerView of items.
 * getRoot returns the outer ConstraintLayout. Nothing here reads the search text or fills the
 * list.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class SearchListBinding2 implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final AppCompatImageView leftIconImage;

    @NonNull
    public final AppCompatImageView rightIconImage;

    @NonNull
    public final LinearLayout itemsContainer;

    @NonNull
    public final RecyclerView itemsList;

    /**
     * rootView and searchContainer are both ConstraintLayouts, and leftIconImage and
     * rightIconImage are both AppCompatImageViews. Order at the call site alone decides which view
     * each field receives, and no argument is null-checked.
     */
    public SearchListBinding2(@NonNull ConstraintLayout rootView,
                              @NonNull AppCompatButton actionButton,
                              @NonNull ConstraintLayout searchContainer,
                              @NonNull EditText searchInput,
                              @NonNull Guideline guideline,
                              @NonNull AppCompatImageView leftIconImage,
                              @NonNull AppCompatImageView rightIconImage,
                              @NonNull LinearLayout itemsContainer,
                              @NonNull RecyclerView itemsList,
                              @NonNull TextView itemsTitle) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.searchInput = searchInput;
        this.guideline = guideline;
        this.leftIconImage = leftIconImage;
        this.rightIconImage = rightIconImage;
        this.itemsContainer = itemsContainer;
        this.itemsList = itemsList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
