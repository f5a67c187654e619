/*
 * Draws a row of square dot views, one per page, separated by a divider drawable, and highlights
 * the current page by swapping backgrounds. For a ViewPager, dots are rebuilt on each adapter
 * change and a PageIndicatorListener is attached. For a ViewPager2, dots are built at once from
 * the adapter's item count and reselected on each page callback. Custom drawables from XML
 * override the built-in ones, and the layout editor shows six dots.
 */
package com.evtadex.sister.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.container.FirebaseTrackerImpl
import app.container.StyleableAttrs
import app.ui.components.PageIndicatorListener
import com.evtadex.sister.R
import com.evtadex.sister.SisterApplication

/**
 * Page indicator component for ViewPager and ViewPager2.
 */
class PageIndicator(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
	/**
	 * In edit mode a fixed 16 pixels is used instead of reading the dimension through the
	 * application instance.
	 */
	private val indicatorSize: Int =
		if (isInEditMode) 16 else SisterApplication.getInstance().resources.getDimensionPixelOffset(R.dimen.walkthrough_page_indicator_size)

	private var customDefaultDrawable: Drawable? = null
	private var customSelectedDrawable: Drawable? = null

	/**
	 * These drawable instances are created once and shared as the background of every dot.
	 */
	private val defaultDrawable =
		resources.getDrawable(R.drawable.page_indicator_walkthrough_default, null)!!
	private val selectedDrawable =
		resources.getDrawable(R.drawable.page_indicator_walkthrough_selected, null)!!
	private val dividerResId: Int = R.drawable.page_indicator_walkthrough_divider

	/**
	 * Consulted only when dots are created; the ViewPager2 callback updates it, selectPage does
	 * not.
	 */
	private var currentPage = initialPage
	private val indicators = ArrayList<View>()

	init {
		val styleable = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.tabAttrs, 0, 0)

		try {
			customDefaultDrawable = styleable.getDrawable(0)
			customSelectedDrawable = styleable.getDrawable(1)
		} catch (e: Exception) {
			if (!isInEditMode)
				FirebaseTrackerImpl.getTracker().log("PageIndicator", "Failed to apply attributes $e")
			else println("Failed with $e")
		} finally {
			styleable.recycle()
		}

		orientation = HORIZONTAL

		var ctx = context
		// fall back to the application context when no context is available
		if (ctx == null) ctx = SisterApplication.getInstance()
		val dividerDrawable = AppCompatResources.getDrawable(ctx, dividerResId)!!
		setDividerDrawable(dividerDrawable)
		// Dividers go only between dots, so they set the gaps without padding the row's ends.
		showDividers = SHOW_DIVIDER_MIDDLE

		if (isInEditMode) {
			addIndicators(6)
		}
	}

	fun setupWithViewPager(viewPager: ViewPager) {
		val callback = object : ViewPager.OnAdapterChangeListener {
			override fun onAdapterChanged(
				currentPageIndicator: ViewPager,
				oldAdapter: PagerAdapter?,
				newAdapter: PagerAdapter?
			) {
				// reset
				removeAllViews()
				// Clearing the list with the child views keeps selectPage's indices matching the
				// dots on screen.
				indicators.clear()

				// add indicators
				currentPageIndicator.adapter?.let { addIndicators(it.count) } ?: return

				// start listening to changes
				val indicatorListener = PageIndicatorListener(this@PageIndicator, currentPageIndicator)
				currentPageIndicator.addOnPageChangeListener(indicatorListener)
			}
		}
		// Dots appear only once the pager's adapter changes after this call, because only that
		// event builds them.
		viewPager.addOnAdapterChangeListener(callback)
	}

	fun setupWithViewPager(viewPager: ViewPager2) {
		// The adapter must be set before this call, and the dot count is fixed at its item count
		// at that moment.
		val adapter = viewPager.adapter!!
		addIndicators(adapter.itemCount)

		viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
			override fun onPageSelected(position: Int) {
				currentPage = position
				selectPage(position)
			}
		})
	}

	fun selectPage(cPage: Int) {
		val defaultPage = customDefaultDrawable ?: defaultDrawable
		val selectedPage = customSelectedDrawable ?: selectedDrawable

		// A page index outside the dot range leaves every dot in the default state.
		for (i in 0 until indicators.size) {
			indicators[i].background = if (i == cPage) selectedPage else defaultPage
		}
	}

	private fun addIndicators(length: Int) {
		val defaultPage = customDefaultDrawable ?: defaultDrawable
		val selectedPage = customSelectedDrawable ?: selectedDrawable

		for (i in 0 until length) {
			val view = View(context).apply {
				layoutParams =
					ViewGroup.LayoutParams(indicatorSize, indicatorSize)

				// With currentPage 2 and length 4, the third dot starts with the selected drawable
				// and the rest use the default.
				background = if (i == currentPage) selectedPage else defaultPage
			}

			indicators.add(view)
			addView(view)
		}
	}

	companion object {
		private const val initialPage = 0
	}
}
