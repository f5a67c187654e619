package com.evtadex.sister.component

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.extensions.afterTextChanged
import app.model2.Country
import app.ui.components.CountryClickListener
import app.ui.components.PhoneCheckerInitializer
import app.ui.components.PhoneTextListener
import com.evtadex.sister.R
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * Phone entry: a country button with the calling code and a number field. Each change of the
 * number is checked with libphonenumber for the selected country and reported, valid or not, to
 * the phone change listener with the number as typed.
 */
class PhoneEditTextChecker(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** Holds the PhoneNumberUtil once PhoneCheckerInitializer has loaded it off the main thread. */
    class PhoneUtilHolder {
        var phoneUtil: PhoneNumberUtil? = null
    }

    val phoneUtilHolder = PhoneUtilHolder()
    val mEtPhone: EditText
    private val countryButton: TextView
    private var country: Country? = null
    var onCountryClickListener: (() -> Unit)? = null
    private var onPhoneChangeListener: ((Boolean, String?) -> Unit)? = null

    init {
        inflate(context, R.layout.phone_checker, this)
        mEtPhone = findViewById<EditText>(R.id.etPhone)!!
        countryButton = findViewById<TextView>(R.id.tvCountry)!!
        countryButton.setOnClickListener(CountryClickListener(this))
        mEtPhone.afterTextChanged(PhoneTextListener(this))
        val initializer = PhoneCheckerInitializer(this)
        Thread { initializer() }.start()
    }

    @JvmName("setOnCountryClickListener2")
    fun setOnCountryClickListener(listener: (() -> Unit)?) {
        onCountryClickListener = listener
    }

    fun setOnPhoneChangeListener(listener: ((Boolean, String?) -> Unit)?) {
        onPhoneChangeListener = listener
    }

    fun setCountry(country: Country) {
        this.country = country
        countryButton.text = "+${country.code}"
        validatePhone(mEtPhone.text.toString())
    }

    fun setPhone(phone: String?) {
        mEtPhone.setText(phone ?: "")
    }

    fun validatePhone(value: String) {
        val util = synchronized(phoneUtilHolder) { phoneUtilHolder.phoneUtil }
        val region = country?.id?.uppercase()
        val isValid = util != null && region != null && try {
            util.isValidNumber(util.parse(value, region))
        } catch (e: NumberParseException) {
            false
        }
        onPhoneChangeListener?.invoke(isValid, value)
    }
}
