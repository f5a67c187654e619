/*
 * Gathers the views of a screen built around a DurationGaugeComponent under a root
 * ConstraintLayout: a toolbar, a scroll view, cancel and confirm buttons, two spacers and a
 * guideline. Every public field is final and set once by the constructor, and getRoot returns the
 * root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.DurationGaugeComponent;
import com.evtadex.sister.component.ToolbarDefault;

public final class DurationGaugeBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final AppCompatButton cancelButton;
    public final AppCompatButton confirmButton;
    public final ConstraintLayout gaugeLayout;
    public final DurationGaugeComponent durationGauge;
    public final Guideline guideline;
    public final NestedScrollView scrollView;
    public final Space topSpace;
    public final Space bottomSpace;
    public final ToolbarDefault toolbar;

    /**
     * Stores what it is given without null or type checks. The caller must pass views in parameter
     * order, because several share a type (two buttons, two spaces, and two ConstraintLayouts
     * besides the root), so a swap still compiles.
     */
    public DurationGaugeBinding(
            ConstraintLayout rootView,
            AppCompatButton cancelButton,
            AppCompatButton confirmButton,
            ConstraintLayout gaugeLayout,
            ConstraintLayout fieldLayout,
            DurationGaugeComponent durationGauge,
            Guideline guideline,
            NestedScrollView scrollView,
            Space topSpace,
            Space bottomSpace,
            ToolbarDefault toolbar,
            TextView labelText,
            View indicatorView
    ) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.gaugeLayout = gaugeLayout;
        this.durationGauge = durationGauge;
        this.guideline = guideline;
        this.scrollView = scrollView;
        this.topSpace = topSpace;
        this.bottomSpace = bottomSpace;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
