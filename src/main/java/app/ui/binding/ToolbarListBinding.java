/*
 * Holds a toolbar, a name input, a guideline and a RecyclerView list in final fields set by the
 * constructor, and getRoot returns the outer ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.NameEditTextChecker;
import com.evtadex.sister.component.ToolbarDefault;

public final class ToolbarListBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final NameEditTextChecker nameInput;

    /**
     * A RecyclerView shows no rows until an adapter and layout manager are set on it, and neither
     * is set here.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ToolbarDefault toolbar;

    /**
     * rootView and contentLayout are both ConstraintLayouts, so the outer root must be passed
     * first. Arguments are matched by position only, and none is null-checked.
     */
    public ToolbarListBinding(@NonNull ConstraintLayout rootView,
                              @NonNull ConstraintLayout contentLayout,
                              @NonNull Guideline guideline,
                              @NonNull NameEditTextChecker nameInput,
                              @NonNull RecyclerView recyclerView,
                              @NonNull ToolbarDefault toolbar,
                              @NonNull TextView titleText,
                              @NonNull View footer) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.nameInput = nameInput;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
