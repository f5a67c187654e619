/*
 * Shares with the callback's contacts and name by SMS through connectionChecker, and shows a
 * generic error when that call returns false.
 */
package app.home

import com.evtadex.sister.R

class RequestPermissionAction(val owner: ContactsCallback) : Function0<Unit> {
	override fun invoke() {
		with(owner.presenter) {
			if (!connectionChecker.shareBySms(hostActivity, owner.contacts, owner.name)) {
				view!!.showErrorRes(R.string.error_generic)
			}
		}
	}
}
