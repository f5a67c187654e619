package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.PolarArcView;

/**
 * Binds two PolarArcView instances, one as background and one as foreground, plus value and unit
 * labels.
 */
public final class PolarGaugeBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final ConstraintLayout gaugeLayout;
    public final PolarArcView backgroundArc;
    public final PolarArcView foregroundArc;
    public final TextView valueText;
    public final TextView unitText;
    public final View indicatorView;

    /**
     * Both guidelines are dropped after construction. Only the fields declared above remain
     * reachable.
     */
    public PolarGaugeBinding(
            ConstraintLayout rootView,
            ConstraintLayout gaugeLayout,
            Guideline startGuideline,
            Guideline endGuideline,
            PolarArcView backgroundArc,
            PolarArcView foregroundArc,
            TextView valueText,
            TextView unitText,
            View indicatorView
    ) {
        this.rootView = rootView;
        this.gaugeLayout = gaugeLayout;
        this.backgroundArc = backgroundArc;
        this.foregroundArc = foregroundArc;
        this.valueText = valueText;
        this.unitText = unitText;
        this.indicatorView = indicatorView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
