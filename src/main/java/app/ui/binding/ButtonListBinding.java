/*
 * Keeps direct references to a ConstraintLayout root, two buttons and a RecyclerView in final
 * fields, so callers skip id lookups. The constructor only assigns and does no null check, and
 * getRoot returns the root it was given.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ButtonListBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton firstButton;

    @NonNull
    public final AppCompatButton secondButton;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Arguments bind by position: buttonOne becomes firstButton and buttonTwo secondButton.
     * Swapping them at the call site still compiles.
     */
    public ButtonListBinding(@NonNull ConstraintLayout rootView,
                             @NonNull AppCompatButton buttonOne,
                             @NonNull AppCompatButton buttonTwo,
                             @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.firstButton = buttonOne;
        this.secondButton = buttonTwo;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
