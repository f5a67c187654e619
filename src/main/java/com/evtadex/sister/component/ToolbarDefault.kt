/*
 * Toolbar that inflates its own layout, hides the action button and sends primary-button taps to
 * onPrimaryButtonPressed together with the current button type. The constructor reads the button
 * type, start padding and dark mode from XML attributes. It then applies the padding as the
 * primary button's start margin and, for dark mode, a purple background. Afterwards, type forwards
 * to the primary button, and setDarkModeState switches the background between two other colors.
 */
package com.evtadex.sister.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.container.StyleableAttrs
import com.evtadex.sister.R

class ToolbarDefault : ConstraintLayout {
  private lateinit var rootView : ConstraintLayout
  private lateinit var actionButton : AppCompatButton
  internal lateinit var primaryButton : ToolbarPrimaryButton

  private var paddingStart : Float? = null
  private var darkMode : Boolean = false
  var onPrimaryButtonPressed: ((ToolbarPrimaryButton.ButtonType) -> Unit)? = null

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    var view = inflate(context, R.layout.toolbar_default, this)
    rootView = view.findViewById(R.id.clRoot)!!
    actionButton = view.findViewById(R.id.btnAction)!!
    actionButton.visibility = View.GONE
    primaryButton = view.findViewById(R.id.btnPrimary)!!
    primaryButton.setOnClickListener {
      // type here is this toolbar's property, so the callback receives the primary button's type
      // at tap time, not at construction.
      onPrimaryButtonPressed?.invoke(type)
    }

    val ta = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.progressAttrs, 0, 0)
    try {
      val code = ta.getInt(2, 0)
      // first throws NoSuchElementException when the attribute code matches no ButtonType, for
      // example 4; the finally block still recycles the array.
      primaryButton.type = ToolbarPrimaryButton.ButtonType.values().first { it.code == code }
      // getDimension falls back to toolbar_padding_start, so once this line runs paddingStart
      // holds a value.
      paddingStart = ta.getDimension(1, context.resources.getDimension(R.dimen.toolbar_padding_start))
      darkMode = ta.getBoolean(0, false)
    } finally {
      ta.recycle()
    }

    if (paddingStart != null) {
      val params = primaryButton.layoutParams as ConstraintLayout.LayoutParams
      // toInt truncates, so 16.7 px becomes a 16 px margin.
      params.marginStart = paddingStart!!.toInt()
    }
    if (darkMode) {
      rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_purple))
    }
  }

  var type: ToolbarPrimaryButton.ButtonType
    get() = primaryButton.type
    set(value) {
      primaryButton.type = value
    }

  /**
   * The colors here differ from the constructor's: true sets my_profile_background, false sets
   * white.
   */
  fun setDarkModeState(darkMode: Boolean) {
    this.darkMode = darkMode
    if (darkMode) {
      rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.my_profile_background))
    } else {
      rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    }
  }
}
