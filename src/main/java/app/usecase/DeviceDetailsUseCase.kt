/*
 * Fetches risk information for a location and wraps it, together with the caller's point, address
 * and country, in a RiskStats delivered as a SuccessResult. A failed fetch is passed on as an
 * ErrorResult with the same exception. The callback is called directly here, not through execute.
 */
package app.usecase

import app.api.AccountApi
import app.api.MonitoringController
import app.model2.GeoPoint
import app.model2.RiskStats
import app.provider.Geocoder2
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class DeviceDetailsUseCase(
    private val userController: AccountApi,
    private val monitoringController: MonitoringController,
    val geocoderProvider: Geocoder2
) : BaseUseCase2<RiskStats>() {

    override val isSerialized: Boolean
        get() = true

    fun loadDevice(
        geoPoint: GeoPoint,
        address: String,
        country: String,
        info: String,
        taskCallback: (Result<RiskStats>) -> Unit
    ) {
        // Only geoPoint and info are sent to fetchRiskInfo. Address and country are just copied
        // into the result.
        when (val result = monitoringController.fetchRiskInfo(geoPoint, info)) {
            is SuccessResult -> {
                // This val shadows the outer result. Inside its own initializer, result.value
                // still refers to the fetch result, because the new name is not in scope yet.
                val result = RiskStats(
                    geoPoint,
                    address,
                    country,
                    result.value
                )
                taskCallback(SuccessResult(result))
            }
            is ErrorResult -> taskCallback(ErrorResult(result.exception))
        }
    }
}
