package com.evtadex.sister

import android.app.Activity
import android.view.View
import android.widget.EditText

/** Starts the app logged out and, on the welcome screen, ticks the terms and taps [buttonId]; returns the screen it opens. */
fun StartRun.openFromWelcome(buttonId: Int): Activity {
    val welcome = start(quietMillis = 2000)
    welcome.findViewById<View>(R.id.ivCheck)!!.performClick()
    welcome.findViewById<View>(buttonId)!!.performClick()
    return follow()
}

/** Types [text] into the field [fieldId] of [screen] (inside the view [inside], if given) and taps its continue button. */
fun StartRun.enterAndContinue(screen: Activity, fieldId: Int, text: String, inside: Int = View.NO_ID) {
    val root = if (inside == View.NO_ID) screen.window.decorView else screen.findViewById<View>(inside)!!
    root.findViewById<EditText>(fieldId)!!.setText(text)
    idleUntil { true }
    screen.findViewById<View>(R.id.btnContinue)!!.performClick()
}

/** Logs in from the welcome screen with [phone] (checked on the server) and [password]; returns the login screen. */
fun StartRun.logIn(phone: String, password: String): Activity {
    val login = openFromWelcome(R.id.btnLogin)
    enterAndContinue(login, R.id.etPhone, phone)
    idleUntil { login.findViewById<View>(R.id.pciPassword)!!.visibility == View.VISIBLE }
    enterAndContinue(login, R.id.etCode, password)
    return login
}

/** Logs in from the welcome screen with [phone] and a wrong password; returns the login screen showing the recover link. */
fun StartRun.failLogIn(phone: String): Activity {
    val login = logIn(phone, "9999")
    idleUntil { login.findViewById<View>(R.id.tvRecoverPassword)!!.visibility == View.VISIBLE }
    return login
}
