package app.home

import app.domain.Dispatcher

class ImmediateRunner : Dispatcher {
    /**
     * Runs the block synchronously on the caller's thread; nothing is queued.
     */
    override fun dispatch(r: () -> Unit) = r()
}
