/*
 * Fetches the shared PhoneNumberUtil and stores it in the checker's holder under the holder's
 * lock, so readers locking that object see it.
 */
package app.ui.components

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.evtadex.sister.component.PhoneEditTextChecker

class PhoneCheckerInitializer(private val checker: PhoneEditTextChecker) : () -> Unit {
    override fun invoke() {
        val phoneUtil = PhoneNumberUtil.getInstance()
        synchronized(checker.phoneUtilHolder) {
            checker.phoneUtilHolder.phoneUtil = phoneUtil
        }
    }
}
