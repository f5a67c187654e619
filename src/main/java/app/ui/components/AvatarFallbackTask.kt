/*
 * Hands the helper's initials avatar to the callback as its final image.
 */
package app.ui.components

class AvatarFallbackTask(val parent: AvatarHelper, val callback: AvatarHelper.AvatarCallback): () -> Unit {
    override fun invoke() {
        callback.onImageLoaded(parent.avatarImage!!)
    }
}
