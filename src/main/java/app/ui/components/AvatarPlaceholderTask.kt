/*
 * Hands the helper's placeholder avatar to the callback as its preview.
 */
package app.ui.components

class AvatarPlaceholderTask(val avatarHelper: AvatarHelper, val callback: AvatarHelper.AvatarCallback): () -> Unit {
    override fun invoke() {
        callback.onPreviewLoaded(avatarHelper.avatarImage!!)
    }
}
