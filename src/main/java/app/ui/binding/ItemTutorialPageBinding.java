package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;

/**
 * One page of the tutorial pager: the contact name.
 */
public final class ItemTutorialPageBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final ConstraintLayout clTutorialPage;
    public final TextView tvName;

    public ItemTutorialPageBinding(
            ConstraintLayout rootView,
            ConstraintLayout clTutorialPage,
            TextView tvName
    ) {
        this.rootView = rootView;
        this.clTutorialPage = clTutorialPage;
        this.tvName = tvName;
    }

    public static ItemTutorialPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_tutorial_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemTutorialPageBinding bind(View rootView) {
        return new ItemTutorialPageBinding(
                (ConstraintLayout) rootView,
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.tvName)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
