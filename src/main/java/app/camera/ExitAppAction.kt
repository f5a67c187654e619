/*
 * Closes every activity in the task, then ends the process.
 */
package app.camera

internal class ExitAppAction(private val owner: DialogShownHandler) : () -> Unit {

    override fun invoke() {
        owner.owner.activity.finishAffinity()
        System.exit(0)
    }

}
