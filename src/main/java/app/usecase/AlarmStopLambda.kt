/*
 * Forwards an onResume call to the owner's completion listener if one is set.
 */
package app.usecase

class AlarmStopLambda internal constructor(private val owner: BaseUseCase<*>) : Function0<Unit> {

    operator override fun invoke() {
        this.owner.completionListener?.onResume()
    }
}
