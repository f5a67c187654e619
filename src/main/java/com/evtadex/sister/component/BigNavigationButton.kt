/*
 * A compound button that inflates big_navigation_button and styles it from the chipAttrs
 * attributes. Index 0 sets the background, 1 the text color (white by default), 2 the icon, 3 the
 * icon's top margin and 4 the label. The icon drawable is turned into a bitmap using the text
 * color. The whole view is made focusable and clickable.
 */
package com.evtadex.sister.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.container.StyleableAttrs
import util.toBitmap
import com.evtadex.sister.R
import com.evtadex.sister.SisterApplication

class BigNavigationButton(context: Context, attrSet: AttributeSet) : ConstraintLayout(context, attrSet) {
    /**
     * These hold the raw attribute values and are only read during init.
     */
    private var backgroundRes : Int? = null
    private var iconRes : Int? = null
    private var label : String? = null
    private var textColor : Int? = null
    private var iconMarginTop: Float? = null

    private lateinit var mClButton : ConstraintLayout
    private lateinit var mIvIcon : AppCompatImageView
    private lateinit var mTvText : TextView

    init {
        val values = context.theme.obtainStyledAttributes(attrSet, StyleableAttrs.chipAttrs, 0, 0)

        try {
            // Unset resource ids come back as 0, not null, so the background ?.let block always runs.
            backgroundRes = values.getResourceId(0, 0)
            // An unset icon comes back as 0; the takeIf below skips it.
            iconRes = values.getResourceId(2, 0)
            label = values.getString(4)
            // textColor is always given a value here, so the later `!!` on it cannot fail.
            textColor = values.getColor(1, values.resources.getColor(android.R.color.white))
            iconMarginTop = values.getDimension(3, 0f)
        } finally {
            values.recycle()
        }

        // The layout is inflated into this view, so `view` is this view itself and the lookups
        // search its new children.
        val view = View.inflate(context, R.layout.big_navigation_button, this)
        mIvIcon = view.findViewById<AppCompatImageView>(R.id.ivIcon)!!
        mTvText = view.findViewById<TextView>(R.id.tvText)!!
        mClButton = view.findViewById<ConstraintLayout>(R.id.clButton)!!

        backgroundRes?.let { mClButton.setBackgroundResource(it) }

        iconRes?.takeIf { it != 0 }?.let {
            // The drawable is converted with textColor before display, so icon and label share one
            // color.
            val drawable = AppCompatResources.getDrawable(context ?: SisterApplication.getInstance(), it)!!
            mIvIcon.setImageBitmap(drawable.toBitmap(textColor!!))
        }

        mTvText.text = label
        mTvText.setTextColor(textColor!!)

        /* [START] :: Apply padding and margin */
        mClButton.setPadding(0, 0, 0, 0)
        // This cast requires that ivIcon's parent in the layout is a FrameLayout; any other parent
        // type throws ClassCastException. The params are changed in place before the first layout
        // pass.
        val parms = (mIvIcon.layoutParams as FrameLayout.LayoutParams)
        parms.setMargins(0, iconMarginTop!!.toInt(), 0, 0)
        /* [END] :: Apply padding and margin */

        isFocusable = true
        isClickable = true
    }
}
