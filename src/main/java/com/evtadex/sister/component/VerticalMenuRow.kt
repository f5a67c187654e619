/*
 * Menu row that inflates its own layout and shows a text, an optional title and an optional arrow,
 * with taps taken by an inner container. Each property setter stores its value and pushes it
 * straight into its view, so the views must be bound first; the constructor binds them before
 * reading attributes. The container stays disabled until a click callback is set. Errors while
 * reading attributes are logged, and construction still finishes.
 */
package com.evtadex.sister.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.container.FirebaseTrackerImpl
import app.container.StyleableAttrs
import com.evtadex.sister.R

class VerticalMenuRow : LinearLayout {
  private lateinit var rowLayout : LinearLayout
  private lateinit var arrowView : AppCompatImageView
  private lateinit var textView : TextView
  private lateinit var titleView : TextView
  private lateinit var menuContainer : LinearLayout

  var onClickListener: (()-> Unit)? = null
    set(listener) {
      field = listener
      // Assigning null disables the container again.
      menuContainer.isEnabled = listener != null
    }

  /** A View listener set on the row goes to the container, which takes the row's taps. */
  override fun setOnClickListener(listener: View.OnClickListener?) {
    // The wrapper passes this row, not the container, as the clicked view; null clears the
    // callback.
    onClickListener = listener?.let { { it.onClick(this) } }
  }

  var withArrow = false
    set(value) {
      field = value
      arrowView.visibility = if (value) View.VISIBLE else View.GONE
    }

  var text: String? = null
    set(value) {
      field = value
      textView.text = value
    }

  var title: String? = null
      set(value) {
        field = value
        titleView.text = value
        titleView.visibility = if (value == null) View.GONE else View.VISIBLE
      }

  var textSizePixels: Float? = null
    set(value) {
      field = value
      // Null leaves the current text size in place.
      if (value != null) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
      }
    }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    var view = inflate(context, R.layout.vertical_menu_row, this)
    rowLayout = view.findViewById<LinearLayout>(R.id.llRow)!!
    arrowView = view.findViewById<AppCompatImageView>(R.id.ivArrow)!!
    textView = view.findViewById<TextView>(R.id.tvText)!!
    titleView = view.findViewById<TextView>(R.id.tvTitle)!!
    menuContainer = view.findViewById<LinearLayout>(R.id.llMenuContainer)!!
    menuContainer.isEnabled = false
    // onClickListener is read on each tap, so a later assignment takes effect without registering
    // again.
    menuContainer.setOnClickListener { onClickListener?.invoke() }

    // An exception in the attribute block stops the remaining assignments; it is kept here and
    // reported after recycle.
    var ex : Exception? = null
    var color : Int? = null
    var background : Drawable? = null
    val ta = context.theme?.obtainStyledAttributes(attrs, StyleableAttrs.inputAttrs, 0, 0)
    ta?.apply {
      try {
        // These assignments go through the property setters, so each one updates its view at once.
        text = getString(0)
        // With text_normal as the fallback, color is non-null once this line completes.
        color = getColor(2, resources.getColor(R.color.text_normal))
        // getDrawable returns null when the attribute is absent, which keeps the layout's own
        // container background.
        background = getDrawable(1)
        title = getString(4)
        withArrow = getBoolean(5, false)
        // Reads a whole-pixel size and converts it to Float for the pixel-unit setter.
        textSizePixels =  getDimensionPixelSize(3, context.resources.getDimensionPixelSize(R.dimen.vertical_row_menu_text_size)).toFloat()
      } catch (e: Exception) {
        ex = e
      } finally {
        recycle()
      }
    }
    if (ex != null) {
      // In the layout editor the tracker is skipped and the error is only printed.
      if (!isInEditMode) {
        FirebaseTrackerImpl.getTracker().logError("VerticalMenuRow", "Failed to apply attributes $ex")
      } else {
        println("Failed with $ex")
      }
    }

    color?.let {
      textView.setTextColor(it)
    }
    background?.let {
      menuContainer.background = it
      // A custom background replaces the container's own background and clears its padding.
      menuContainer.setPadding(0, 0, 0, 0)
    }
    // Row padding is cleared whether or not the attributes were applied.
    rowLayout.setPadding(0, 0, 0, 0)
  }
}
