/*
 * Ignores the dialog it receives and posts a HomeSyncTask to the fragment's mainThread.
 */
package app.home

import app.ui.dialog.BottomDialog2

class HomeSyncLambda(val owner: PhoneShieldFragment) : Function1<BottomDialog2, Unit> {
	override fun invoke(p1: BottomDialog2) {
		owner.mainThread.post(HomeSyncTask(this))
	}
}
