/*
 * Holds the views of a gauge made of two PolarArcView arcs, number and subtitle text and a knob
 * view over a background ConstraintLayout, all set once in the constructor. getRoot returns the
 * outer ConstraintLayout rather than clBackground.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.PolarArcView;

public final class PolarGaugeBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final ConstraintLayout clBackground;
    public final PolarArcView pavBlue;
    public final PolarArcView pavRed;
    public final TextView tvNumber;
    public final TextView tvSubtitle;
    public final View vGaugeKnob;

    /**
     * pavBlue and pavRed share a type, as do the two guidelines and the two text views, so only
     * argument order keeps each arc and label in its field.
     */
    public PolarGaugeBinding(
            ConstraintLayout rootView,
            ConstraintLayout clBackground,
            Guideline startGuideline,
            Guideline endGuideline,
            PolarArcView pavBlue,
            PolarArcView pavRed,
            TextView tvNumber,
            TextView tvSubtitle,
            View vGaugeKnob
    ) {
        this.rootView = rootView;
        this.clBackground = clBackground;
        this.pavBlue = pavBlue;
        this.pavRed = pavRed;
        this.tvNumber = tvNumber;
        this.tvSubtitle = tvSubtitle;
        this.vGaugeKnob = vGaugeKnob;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
