/*
 * Pushes a loaded MyUser into the profile presenter. The display name becomes a ReferralCode in
 * profileData, the picture URL goes to avatarUrl, and the other fields go to view methods, with
 * null values shown as empty strings.
 */
package app.home

import app.image.bitmap.ResourceHelper
import app.model2.MyUser
import app.model2.ReferralCode
import com.evtadex.sister.R

class ProfileUpdateLambda(val owner: MyProfilePresenter) : Function1<MyUser, Unit> {
	override fun invoke(p1: MyUser) {
		with (owner) {
			profileData.value = ReferralCode.of(p1.getDisplayName())
			avatarUrl = p1.getPictureUrl()
			view!!.run {
				setPasswordHint(p1.username ?: "")
				showName(p1.phone ?: "")
				showMessage(p1.email ?: "")
				showEmailError(p1.picture ?: "")
				// A null or empty address or document id shows a localized hint string instead of
				// blank text.
				if (p1.address.isNullOrEmpty()) {
					showCountry(ResourceHelper.getString2(R.string.my_profile_address_empty_hint))
				} else {
					showCountry(p1.address!!)
				}
				if (p1.documentId.isNullOrEmpty()) {
					showPhone(ResourceHelper.getString2(R.string.my_profile_document_id_empty_hint))
				} else {
					showPhone(p1.documentId!!)
				}
			}
		}
	}
}
