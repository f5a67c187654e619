/*
 * A clickable row with a title, a text and a menu container, filled from styled attributes when it
 * is constructed. The constructor inflates mLayoutId through bindViews, which a subclass can
 * override. The setters store each value and push it to the bound views, and the getters return
 * the stored value.
 */
package com.evtadex.sister.component

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evtadex.sister.R
import app.container.FirebaseTrackerImpl
import app.container.StyleableAttrs
import app.ui.components.MenuRowClickListener

open class HorizontalMenuRow(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * bindViews reads this during the base constructor, before a subclass's own property
     * initializers have run.
     */
    open val mLayoutId: Int = R.layout.horizontal_menu_row

    private var title: String? = null
    private var text: String? = null
    private var textSizePixels: Float? = null

    internal var onClickListener: (() -> Unit)? = null

    private lateinit var mLlRow: LinearLayout
    private lateinit var mTvTitle: TextView
    lateinit var mTvText: TextView
    private lateinit var mLlMenuContainer: LinearLayout

    init {
        bindViews()
        mLlRow.setOnClickListener(MenuRowClickListener(this@HorizontalMenuRow))

        // Attribute indices: 0 hides the menu button, 1 text, 2 text size, 3 title
        context.theme.obtainStyledAttributes(attrs, StyleableAttrs.cardAttrs, 0, 0).apply {
            try {
                // Each attribute goes through its public setter, so the stored value and the view
                // stay in sync.
                getString(1)?.let {
                    setText(it)
                }
                getString(3)?.let {
                    setTitle(it)
                }
                // Falls back to the big navigation button text size when the attribute is absent.
                setTextSizePixels(
                    getDimensionPixelSize(
                        2,
                        context.resources.getDimensionPixelSize(R.dimen.big_navigation_button_text_size)
                    ).toFloat()
                )
                if (getBoolean(0, false)) {
                    mLlMenuContainer.visibility = View.GONE
                }
            } catch (ex: Exception) {
                // In edit mode, as in a layout preview, the failure is printed instead of sent to
                // the tracker.
                if (!isInEditMode) {
                    FirebaseTrackerImpl.getTracker().log("HorizontalMenuRow", "Failed to apply attributes $ex")
                } else {
                    println("Failed with ${ex}")
                }
            } finally {
                recycle()
            }
        }
    }

    /**
     * Every id must exist in the inflated layout, or the !! throws. Because the row is the root,
     * the returned view is the row itself.
     */
    open fun bindViews(): View {
        View.inflate(context, mLayoutId, this).run {
            mLlRow = findViewById<LinearLayout>(R.id.llRow)!!
            mTvTitle = findViewById<TextView>(R.id.tvTitle)!!
            mTvText = findViewById<TextView>(R.id.tvText)!!
            mLlMenuContainer = findViewById<LinearLayout>(R.id.llMenuContainer)!!
            return this
        }
    }

    fun getOnClickListener(): (() -> Unit)? = onClickListener

    fun getText(): String? = text

    fun getTextSizePixels(): Float? = textSizePixels

    fun getTitle(): String? = title

    /**
     * Passing null disables clicks and focus and shows the disabled background.
     */
    fun setOnClickListener(onClickListener: (() -> Unit)?) {
        this.onClickListener = onClickListener
        val enabled = onClickListener != null
        mLlRow.isClickable = enabled
        mLlRow.isFocusable = enabled
        if (enabled) {
            mLlRow.setBackgroundResource(R.drawable.horizontal_menu_row_background)
        } else {
            mLlRow.setBackgroundResource(R.color.horizontal_menu_row_background_disabled)
        }
        // Runs after the background change, because a background drawable can bring its own
        // padding.
        mLlRow.setPadding(0, 0, 0, 0)
    }

    fun setText(text: String?) {
        this.text = text
        mTvText.text = text
    }

    fun setTextSizePixels(textSizePixels: Float?) {
        this.textSizePixels = textSizePixels
        // A null size is stored, but the text keeps its current size.
        textSizePixels?.let {
            mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
        }
    }

    fun setTitle(title: String?) {
        this.title = title
        this.mTvTitle.text = title
        // A null title hides the title view entirely, so it takes no space.
        if (null == title)
            mTvTitle.visibility = View.GONE
        else
            mTvTitle.visibility = View.VISIBLE

    }
}
