package app.home

/**
 * An event bus listener that a presenter subscribes: it hands each event to the presenter's handler.
 */
class PresenterEventListener<T>(val presenter: Any, val handler: (T) -> Unit) : (T) -> Unit {

    override fun invoke(event: T) = handler(event)
}
