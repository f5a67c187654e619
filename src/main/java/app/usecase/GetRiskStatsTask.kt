package app.usecase

import app.model2.GeoPoint
import app.model2.RiskStats
import app.result.Result

/**
 * The risk statistics lookup for [geoPoint] that MonitoringOptionsFragment runs on
 * [DeviceDetailsUseCase]: the point is geocoded first, and its address and country go into the
 * result with the risk figures for that country.
 */
class GetRiskStatsTask(
    private val useCase: DeviceDetailsUseCase,
    private val geoPoint: GeoPoint
) : ((Result<RiskStats>) -> Unit) -> Unit {

    override fun invoke(taskCallback: (Result<RiskStats>) -> Unit) {
        val address = useCase.geocoderProvider.geocode(geoPoint)
        useCase.loadDevice(
            geoPoint,
            address?.formatStreetLine() ?: "",
            address?.countryName ?: "",
            address?.countryCode?.value ?: "",
            taskCallback
        )
    }
}
