/*
 * Bundles a form screen into final fields assigned by the constructor: a map, a name input, an
 * action button, a progress bar, a scroll view and a toolbar. getRoot returns the root
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;
import com.evtadex.sister.component.NameEditTextChecker;
import com.evtadex.sister.component.ToolbarDefault;

public final class MapFormBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final Guideline guideline;

    /**
     * As a Google Maps MapView, it draws nothing until the host forwards lifecycle calls such as
     * onCreate, onResume, onPause and onDestroy to it. Holding it here does none of that.
     */
    @NonNull
    public final MapView mapView;

    /**
     * NameEditTextChecker is the same input type that NameFormBinding and ToolbarListBinding
     * expose as nameInput.
     */
    @NonNull
    public final NameEditTextChecker nameInput;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final ToolbarDefault toolbar;

    /**
     * Arguments are matched by position and stored without null checks, so a caller must keep this
     * exact order.
     */
    public MapFormBinding(@NonNull ConstraintLayout rootView,
                          @NonNull AppCompatButton actionButton,
                          @NonNull Guideline guideline,
                          @NonNull MapView mapView,
                          @NonNull NameEditTextChecker nameInput,
                          @NonNull ProgressBar progressBar,
                          @NonNull ScrollView scrollView,
                          @NonNull ToolbarDefault toolbar,
                          @NonNull TextView titleText,
                          @NonNull View dividerTop,
                          @NonNull View footer) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.guideline = guideline;
        this.mapView = mapView;
        this.nameInput = nameInput;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
