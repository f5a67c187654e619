package app.home

class OpenFrameHandler(private val presenter: HomePresenter): (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        // Each call subscribes a fresh PollingFrameHandler; the Unit argument is ignored.
        presenter.pollingUseCase.subscribe(
            PollingFrameHandler(this)
        )
    }
}
