/*
 * Feeds a ViewPager with walkthrough pages, one per Item. instantiateItem inflates a page, fills
 * its texts, fonts and image, and adds it to the container. It then attaches a
 * ResizeLayoutListener and keeps it in the view's tag. destroyItem reads that tag to detach the
 * listener before removing the page. The page view is itself the key object, and isViewFromObject
 * compares keys by identity.
 */
package app.ui.mapwalkthrough

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.PagerAdapter
import com.evtadex.sister.R
import com.evtadex.sister.SisterApplication

class WalkthroughPagerAdapter(
    val itemList: List<Item>
) : PagerAdapter() {

    /**
     * title and description go to TextView.setText and image goes to setImageResource, so each
     * holds a resource id.
     */
    data class Item(val title: Int, val description: Int, val image: Int) {
        override fun toString() =
            "Item(title=$title, description=$description, image=$image)"
    }

    override fun getCount(): Int {
        return itemList.size
    }

    override fun destroyItem(collection: ViewGroup, position: Int, anyObject: Any) {
        val view = anyObject as View
        // The cast holds only because instantiateItem stored the listener in the tag; a view
        // without that tag would throw here.
        view.removeOnLayoutChangeListener(view.tag as View.OnLayoutChangeListener)
        collection.removeView(view)
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(collection.context.applicationContext)
        // attachToRoot is false because addView below attaches the page.
        val layout = inflater.inflate(
            R.layout.page_walkthrough_template, collection,
            false
        ) as ViewGroup

        layout.findViewById<TextView>(R.id.tvTitle)!!.also {
            it.setText(itemList[position].title)
            // The font is loaded through the application instance each time a page is created.
            it.typeface =
                ResourcesCompat.getFont(SisterApplication.getInstance(), R.font.marguerite_medium)
        }

        layout.findViewById<TextView>(R.id.tvDescription)!!.also {
            it.setText(itemList[position].description)

            it.typeface =
                ResourcesCompat.getFont(SisterApplication.getInstance(), R.font.marguerite_medium)
        }

        layout.findViewById<AppCompatImageView>(R.id.ivImage)!!.also {
            it.setImageResource(itemList[position].image)
        }

        collection.addView(layout)

        // Each page gets its own listener, but every listener receives the full itemList, so every
        // page is sized for the tallest item.
        layout.tag = ResizeLayoutListener(itemList).also { l ->
            layout.addOnLayoutChangeListener(l)
        }
        return layout
    }

    override fun isViewFromObject(view: View, viewObject: Any): Boolean {
        return view === viewObject
    }
}
