/*
 * Holds the views of a search screen under a root ConstraintLayout: a SearchBox, two
 * RecyclerViews, four buttons, a toolbar and a nested scroll view. The constructor sets final
 * public fields from its arguments, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.SearchBox;
import com.evtadex.sister.component.ToolbarDefault;

public final class SearchListBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final AppCompatButton firstButton;
    public final AppCompatButton secondButton;
    public final AppCompatButton thirdButton;
    public final AppCompatButton fourthButton;
    public final ConstraintLayout searchLayout;
    public final Guideline guideline;
    public final NestedScrollView scrollView;
    public final RecyclerView recyclerView;
    /**
     * recyclerView and resultsList are both RecyclerView and come in that order, so swapping them
     * compiles and silently exchanges the two fields.
     */
    public final RecyclerView resultsList;
    public final SearchBox searchBox;
    public final ToolbarDefault toolbar;

    /**
     * Four AppCompatButton and five ConstraintLayout parameters, counting rootView, are told apart
     * only by order; searchLayout is the second layout after rootView. The field guideline is
     * filled from the topGuideline argument.
     */
    public SearchListBinding(
            ConstraintLayout rootView,
            AppCompatButton firstButton,
            AppCompatButton secondButton,
            AppCompatButton thirdButton,
            AppCompatButton fourthButton,
            ConstraintLayout subtitleLayout,
            ConstraintLayout searchLayout,
            ConstraintLayout inputLayout,
            ConstraintLayout statusLayout,
            Guideline topGuideline,
            NestedScrollView scrollView,
            RecyclerView recyclerView,
            RecyclerView resultsList,
            SearchBox searchBox,
            ToolbarDefault toolbar,
            TextView versionName,
            View topSpacer
    ) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.searchLayout = searchLayout;
        this.guideline = topGuideline;
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
        this.resultsList = resultsList;
        this.searchBox = searchBox;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
