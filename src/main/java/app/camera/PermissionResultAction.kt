/*
 * Calls the launcher's callback, if one is set, with the two lists and the flag. The values are
 * read from their Ref holders at invoke time, so later updates are seen.
 */
package app.camera

import com.evtadex.sister.helper.PermissionHelper
import kotlin.jvm.internal.Ref

class PermissionResultAction(
    private val permissionLauncher: PermissionHelper.PermissionLauncher,
    private val oldList: Ref.ObjectRef<List<String>>,
    private val newList: Ref.ObjectRef<List<String>>,
    private val allGranted: Ref.BooleanRef
) : Function0<Unit> {
    override fun invoke() {
        permissionLauncher.callback?.invoke(oldList.element, newList.element, allGranted.element)
    }
}
