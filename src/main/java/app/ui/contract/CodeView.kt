/*
 * Value-holding screen contract whose getValue returns a country and phone number pair, plus an
 * enum of three error kinds; the pair's toString labels itself Input.
 */
package app.ui.contract

import app.model2.Country

interface CodeView : ValueHolderView<CodeView.CodeInput> {
    data class CodeInput(val country: Country, val phoneNumber: String) {
        override fun toString(): String {
            return "Input(country=$country, phoneNumber=$phoneNumber)"
        }
    }

    enum class CodeError {
        CODE,
        WRONG_CODE,
        PASSWORD
    }
}
