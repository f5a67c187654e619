package com.evtadex.sister.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evtadex.sister.R;
import com.evtadex.sister.component.SearchBox;
import com.evtadex.sister.component.ToolbarDefault;

/**
 * Destination of a journey: address search and saved places.
 */
public final class ViewMonitoringDestinationBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final Guideline gTopInset;
    public final ToolbarDefault toolbar;
    public final SearchBox sbSearch;
    public final RecyclerView rvAddress;
    public final NestedScrollView nsvPlaces;
    public final RecyclerView rvPlaces;
    public final AppCompatButton btnRemoveAddress;
    public final AppCompatButton btnAddPlace;
    public final ConstraintLayout clModifyPlace;
    public final AppCompatButton btnModifyPlace;
    public final AppCompatButton btnRemovePlace;

    public ViewMonitoringDestinationBinding(
            ConstraintLayout rootView,
            Guideline gTopInset,
            ToolbarDefault toolbar,
            SearchBox sbSearch,
            RecyclerView rvAddress,
            NestedScrollView nsvPlaces,
            RecyclerView rvPlaces,
            AppCompatButton btnRemoveAddress,
            AppCompatButton btnAddPlace,
            ConstraintLayout clModifyPlace,
            AppCompatButton btnModifyPlace,
            AppCompatButton btnRemovePlace
    ) {
        this.rootView = rootView;
        this.gTopInset = gTopInset;
        this.toolbar = toolbar;
        this.sbSearch = sbSearch;
        this.rvAddress = rvAddress;
        this.nsvPlaces = nsvPlaces;
        this.rvPlaces = rvPlaces;
        this.btnRemoveAddress = btnRemoveAddress;
        this.btnAddPlace = btnAddPlace;
        this.clModifyPlace = clModifyPlace;
        this.btnModifyPlace = btnModifyPlace;
        this.btnRemovePlace = btnRemovePlace;
    }

    public static ViewMonitoringDestinationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_monitoring_destination, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewMonitoringDestinationBinding bind(View rootView) {
        return new ViewMonitoringDestinationBinding(
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.gTopInset),
                rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.sbSearch),
                rootView.findViewById(R.id.rvAddress),
                rootView.findViewById(R.id.nsvPlaces),
                rootView.findViewById(R.id.rvPlaces),
                rootView.findViewById(R.id.btnRemoveAddress),
                rootView.findViewById(R.id.btnAddPlace),
                rootView.findViewById(R.id.clModifyPlace),
                rootView.findViewById(R.id.btnModifyPlace),
                rootView.findViewById(R.id.btnRemovePlace)
        );
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
