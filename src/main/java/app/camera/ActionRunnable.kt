/*
 * Wraps a Kotlin lambda as a Runnable that calls it on each run.
 */
package app.camera

class ActionRunnable(val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
