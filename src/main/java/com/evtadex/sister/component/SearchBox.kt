/*
 * Search bar view that switches between an inactive state, which shows a title button, and a
 * searching state, which shows a text field. Clicks on the button and on the delete icon go to
 * SearchBoxClickListener with codes 0 and 1, and text changes go to SearchBoxTextCallback. That
 * text callback is attached in init, attached again on every window attach and removed on detach.
 * The title text comes from the first entry of StyleableAttrs.badgeAttrs.
 */
package com.evtadex.sister.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtadex.sister.R
import app.container.StyleableAttrs
import app.ui.components.SearchBoxTextCallback
import unnamed.SearchBoxClickListener

class SearchBox(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    enum class ViewType {
        INACTIVE,
        SEARCHING
    }

    private lateinit var mTvTitle: TextView
    private lateinit var mClButton: ConstraintLayout
    internal lateinit var mIbtnDelete: AppCompatImageButton
    lateinit var mNetSearch: NameEditTextChecker
    var onTextChangeListener: ((CharSequence?) -> Unit)? = null
    var onDeletedListener: (() -> Unit)? = null
    var onSearchClickedListener: (() -> Unit)? = null
    @JvmField var viewType = ViewType.INACTIVE

    /**
     * Reads and writes the text of the inner field directly; nothing is stored in this view.
     */
    var searchText: String
        get() = mNetSearch.name
        set(value) {
            mNetSearch.name = value
        }

    init {
        val root = inflate(context, R.layout.search_box, this)

        mTvTitle = root.findViewById<TextView>(R.id.tvTitle)!!
        mClButton = root.findViewById<ConstraintLayout>(R.id.clButton)!!
        mIbtnDelete = root.findViewById<AppCompatImageButton>(R.id.ibtnDelete)!!
        mNetSearch = root.findViewById<NameEditTextChecker>(R.id.netSearch)!!
        // The callback is set here as well as in onAttachedToWindow, so text changes are delivered
        // before the first attach too.
        mNetSearch.onNameChangeListener = SearchBoxTextCallback(this)
        setViewType(ViewType.INACTIVE)
        mClButton.setOnClickListener(SearchBoxClickListener(0, this))
        mIbtnDelete.setOnClickListener(SearchBoxClickListener(1, this))

        // A missing or unset title attribute gives an empty title. recycle runs in finally so the
        // TypedArray is released even if reading throws.
        context.theme.obtainStyledAttributes(
                attrs, StyleableAttrs.badgeAttrs, 0, 0).apply {
            try {
                mTvTitle.text = this.getString(0) ?: ""
            } finally {
                recycle()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mNetSearch.onNameChangeListener = SearchBoxTextCallback(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mNetSearch.onNameChangeListener = null
    }

    /**
     * Entering SEARCHING clears the field and shows the keyboard each time it is called; INACTIVE
     * only hides the field and keeps its text.
     */
    fun setViewType(viewType: ViewType) {
        this.viewType = viewType
        when (viewType) {
            ViewType.INACTIVE -> {
                mClButton.visibility = View.VISIBLE
                mNetSearch.visibility = View.GONE
            }
            ViewType.SEARCHING -> {
                mClButton.visibility = View.GONE
                mNetSearch.visibility = View.VISIBLE
                mNetSearch.name = ""
                mNetSearch.showKeyboard()
            }
        }
    }
}
