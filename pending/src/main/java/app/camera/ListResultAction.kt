/*
 * Runs the owning decode task's callback with the stored result list whenever invoked.
 */
package app.camera

internal class ListResultAction(
    private val owner: PolylineDecoder.DecodeTask,
    private val result: MutableList<Any>
) : () -> Unit {
    override operator fun invoke() {
        owner.callback.invoke(result)
    }
}
