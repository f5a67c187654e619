/*
 * Wraps a FrameLayout root and its RecyclerView in final fields set once by the constructor, with
 * getRoot returning that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FramedListBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * rootView and contentFrame share a type, so the call site must pass the outer root first.
     * Nothing here checks which is which, and nothing checks for null.
     */
    public FramedListBinding(@NonNull FrameLayout rootView,
                             @NonNull FrameLayout contentFrame,
                             @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
