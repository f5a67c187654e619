/*
 * Image button that shows one of four icons on a matching background, chosen by ButtonType. The
 * two resource arrays are indexed by the type's code, so each code must equal the position of its
 * drawables. Setting type stores it and applies both resources. The constructor reads the starting
 * code from XML attributes, with a default of 0, which is BACK.
 */
package com.evtadex.sister.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import app.container.StyleableAttrs
import com.evtadex.sister.R

class ToolbarPrimaryButton : AppCompatImageButton {
  enum class ButtonType(val code: Int) {
    BACK(0),
    CLOSE(1),
    MENU(2),
    SEARCH(3)
  }

  /**
   * Order follows the ButtonType codes, so index 2 is MENU, whose background is the only purple
   * one.
   */
  private val imageResources: Array<Int> = arrayOf(
    R.drawable.ic_back_arrow,
    R.drawable.ic_close,
    R.drawable.ic_menu,
    R.drawable.ic_search
  )

  private val backgroundResources: Array<Int> = arrayOf(
    R.drawable.btn_toolbar_blue_light,
    R.drawable.btn_toolbar_blue_light,
    R.drawable.btn_toolbar_purple,
    R.drawable.btn_toolbar_blue_light
  )

  var type: ButtonType = ButtonType.MENU
    set(value) {
      field = value
      setImageAndBackground(value.code)
    }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    val ta = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.toolbarAttrs, 0, 0)
    try {
      val code = ta.getInt(0, 0)
      // A code with no matching constant throws here, after the array is still recycled by the
      // finally block.
      type = ButtonType.values().first { it.code == code }
    } finally {
      ta.recycle()
    }
    setImageAndBackground(type.code)
  }

  private fun setImageAndBackground(code: Int) {
    setBackgroundResource(backgroundResources[code])
    setImageResource(imageResources[code])
  }
}
