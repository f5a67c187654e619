/*
 * Reports true if the user is verified; otherwise reports whether getPlaces has any items.
 */
package app.usecase

class HasPlacesTask internal constructor(
  private val owner: PlaceAccessUseCase
) : Function1<(Boolean) -> Unit, Unit> {
  override fun invoke(taskCallback: (Boolean) -> Unit) {
    val locked = owner.userController.isVerified()

    taskCallback(if (!locked && owner.placeController.getPlaces().value.isNotEmpty()) true else locked)
  }
}
