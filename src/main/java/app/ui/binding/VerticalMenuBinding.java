/*
 * Holds nine VerticalMenuRow views and the NestedScrollView around them in final fields set by the
 * constructor. getRoot returns rootView, the first NestedScrollView argument.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.component.VerticalMenuRow;

public final class VerticalMenuBinding implements ViewBinding {

    @NonNull
    public final NestedScrollView rootView;

    /**
     * contentScroll is a second NestedScrollView field. The constructor stores whatever is passed,
     * so it may or may not be the same instance as rootView.
     */
    @NonNull
    public final NestedScrollView contentScroll;

    @NonNull
    public final VerticalMenuRow rowOne;

    @NonNull
    public final VerticalMenuRow rowTwo;

    @NonNull
    public final VerticalMenuRow rowThree;

    @NonNull
    public final VerticalMenuRow rowFour;

    @NonNull
    public final VerticalMenuRow rowFive;

    @NonNull
    public final VerticalMenuRow rowSix;

    @NonNull
    public final VerticalMenuRow rowSeven;

    @NonNull
    public final VerticalMenuRow rowEight;

    @NonNull
    public final VerticalMenuRow rowNine;

    /**
     * menuOne to menuNine become rowOne to rowNine in order. All nine share one type, so call-site
     * order is the only thing that places each row, and none is null-checked. The LinearLayout
     * argument comes between the two NestedScrollViews.
     */
    public VerticalMenuBinding(@NonNull NestedScrollView rootView,
                               @NonNull LinearLayout contentLayout,
                               @NonNull NestedScrollView contentScroll,
                               @NonNull VerticalMenuRow menuOne,
                               @NonNull VerticalMenuRow menuTwo,
                               @NonNull VerticalMenuRow menuThree,
                               @NonNull VerticalMenuRow menuFour,
                               @NonNull VerticalMenuRow menuFive,
                               @NonNull VerticalMenuRow menuSix,
                               @NonNull VerticalMenuRow menuSeven,
                               @NonNull VerticalMenuRow menuEight,
                               @NonNull VerticalMenuRow menuNine) {
        this.rootView = rootView;
        this.contentScroll = contentScroll;
        this.rowOne = menuOne;
        this.rowTwo = menuTwo;
        this.rowThree = menuThree;
        this.rowFour = menuFour;
        this.rowFive = menuFive;
        this.rowSix = menuSix;
        this.rowSeven = menuSeven;
        this.rowEight = menuEight;
        this.rowNine = menuNine;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
