/*
 * Holds the views of a screen that pairs a MapView with three HorizontalMenuRow items and a nested
 * IconTextItemBinding under a root ConstraintLayout. The constructor sets final public fields from
 * its arguments, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;
import com.evtadex.sister.component.HorizontalMenuRow;
import com.evtadex.sister.component.ToolbarDefault;

public final class MapMenuBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final ConstraintLayout contentLayout;
    public final Guideline guideline;
    public final HorizontalMenuRow rowOne;
    public final HorizontalMenuRow rowTwo;
    public final HorizontalMenuRow rowThree;
    public final IconTextItemBinding iconRow;
    public final MapView mapView;
    public final TextView shareMyMapText;

    /**
     * Two fields take arguments under other names: contentLayout comes from layoutRow and
     * shareMyMapText from shareTitle. rowOne, rowTwo and rowThree share a type, as do three
     * ConstraintLayout parameters, so the order of arguments must match the parameter list.
     */
    public MapMenuBinding(
            ConstraintLayout rootView,
            Space layoutRid,
            ConstraintLayout layoutRow,
            ConstraintLayout header,
            Guideline guideline,
            HorizontalMenuRow rowOne,
            HorizontalMenuRow rowTwo,
            HorizontalMenuRow rowThree,
            IconTextItemBinding iconRow,
            AppCompatImageView mapBackground,
            MapView mapView,
            NestedScrollView scrollView,
            ToolbarDefault toolbar,
            TextView shareTitle
    ) {
        this.rootView = rootView;
        this.contentLayout = layoutRow;
        this.guideline = guideline;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.iconRow = iconRow;
        this.mapView = mapView;
        this.shareMyMapText = shareTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
