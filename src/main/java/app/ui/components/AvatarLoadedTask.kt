/*
 * Hands the helper's URL-loaded avatar to the callback as its final image.
 */
package app.ui.components

class AvatarLoadedTask(val parent: AvatarHelper, val callback: AvatarHelper.AvatarCallback): () -> Unit {
    override fun invoke() {
        callback.onImageLoaded(parent.avatarImage!!)
    }
}
