/*
 * Adds one to the stored splash counter and saves the new value through the settings API. It then
 * passes the value to the tracker, logs it and signals completion with Unit.
 */
package app.usecase

class IncreaseSplashCounterTask(private val useCase: IncreaseSplashCounterUseCase) : ((Unit) -> Unit) -> Unit {
	override operator fun invoke(taskCallback: (Unit) -> Unit) {
		val counter = useCase.deviceController.splashCounter + 1
		// The incremented value is saved through setSplashCounter, then tracked; 4 becomes 5.
		useCase.deviceController.setSplashCounter(counter)
		useCase.tracker.setSplashCounter(counter)
		useCase.tracker.debug("IncreaseSplashCounterUseCase", "Increased splash counter to $counter")
		taskCallback(Unit)
	}
}
