package app.camera

class ReleaseCameraAction(
    private val owner: () -> Unit
) : () -> Unit {
    /**
     * Invoking this action only runs the wrapped owner lambda.
     */
    override fun invoke() {
        owner()
    }
}
