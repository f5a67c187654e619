/*
 * Passes every changed phone text to the checker's validatePhone.
 */
package app.ui.components

import com.evtadex.sister.component.PhoneEditTextChecker

class PhoneTextListener(private val checker: PhoneEditTextChecker) : (String) -> Unit {

    override fun invoke(value: String) {
        checker.validatePhone(value)
    }

}
