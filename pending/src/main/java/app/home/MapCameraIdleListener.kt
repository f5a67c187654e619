package app.home

import app.maps.homeMapZoom

class MapCameraIdleListener(private val googleMap: e.e.a.d.i.c,
                            private val action: OnMapReadyAction) : e.e.a.d.i.c.c_2 {
    override fun a() {
        // Each call passes homeMapZoom() of googleMap.d() to HomePresenter for the action's owner.
        HomePresenter.updateMapZoom(action.owner, googleMap.d().homeMapZoom())
    }
}
