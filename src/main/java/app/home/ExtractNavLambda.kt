package app.home

import app.container.DependencyContainer
import app.power.BatteryOptimizationHelper

object ExtractNavLambda : Function1<DependencyContainer, BatteryOptimizationHelper> {
	/**
	 * Built per call from the scheduler alone; no other container state used.
	 */
	override fun invoke(c: DependencyContainer) = BatteryOptimizationHelper(c.scheduler)
}
