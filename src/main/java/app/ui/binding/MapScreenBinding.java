/*
 * Inflates or binds the place-map layout and exposes its action button, content container, nested
 * icon-text row, map view, progress bar and toolbar. inflate creates the view tree and then calls
 * bind. bind finds each child by id and hands them to the constructor in parameter order, and the
 * constructor keeps a subset as final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;
import com.evtadex.sister.R;
import com.evtadex.sister.component.ToolbarDefault;
/**
 * Binding for a map screen. rowItem is a nested IconTextItemBinding, so its text and tail icon are
 * reached through rowItem rather than through fields here.
 */
public final class MapScreenBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final IconTextItemBinding rowItem;

    @NonNull
    public final MapView mapView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ToolbarDefault toolbar;

    public MapScreenBinding(@NonNull ConstraintLayout rootView,
                            @NonNull Space spacer,
                            @NonNull AppCompatButton actionButton,
                            @NonNull ConstraintLayout container,
                            @NonNull CardView mapCard,
                            @NonNull Guideline guideline,
                            @NonNull IconTextItemBinding rowItem,
                            @NonNull MapView mapView,
                            @NonNull ProgressBar progressBar,
                            @NonNull ToolbarDefault toolbar,
                            @NonNull TextView titleText,
                            @NonNull View divider) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.contentLayout = container;
        this.rowItem = rowItem;
        this.mapView = mapView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    public static MapScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is forced to false here, so inflate returns the layout's own root rather
        // than the parent. The root still gets layout params from parent and is added by hand
        // below when requested. Passing true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.view_edit_place_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MapScreenBinding bind(View rootView) {
        // No lookup here is checked. If iTextBubble is absent, row is null and row.findViewById
        // throws NullPointerException. A view of the wrong class throws ClassCastException when
        // findViewById's generic result is converted to the parameter type.
        View row = rootView.findViewById(R.id.iTextBubble);
        return new MapScreenBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.bMapCenter),
                rootView.findViewById(R.id.btnConfirm),
                rootView.findViewById(R.id.clContent),
                rootView.findViewById(R.id.cvMap),
                rootView.findViewById(R.id.gTopInset),
                new IconTextItemBinding((LinearLayout) row, row.findViewById(R.id.amu_text), row.findViewById(R.id.ivTail)),
                rootView.findViewById(R.id.mapView),
                rootView.findViewById(R.id.pbLoading),
                rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.tvTitle),
                rootView.findViewById(R.id.vDivider)
        );
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
