/*
 * Adapts a plain list callback to a Result callback by wrapping each delivered list in
 * SuccessResult.
 */
package app.usecase

import app.model2.GeoPoint
import app.result.Result
import app.result.SuccessResult

class MapResultTask(
	private val callback: (Result<List<GeoPoint>>) -> Unit
) : (List<GeoPoint>) -> Unit {
	override operator fun invoke(list: List<GeoPoint>) {
		callback(SuccessResult(list))
	}
}
