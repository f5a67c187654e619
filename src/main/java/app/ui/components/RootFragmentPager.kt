/*
 * Acts as a three-page pager built from three fragment containers. Picking a position shows one
 * container, hides the other two, and in one transaction lets the shown page's fragment reach
 * RESUMED while the hidden ones are held at STARTED. The selected index lives in _pageNumber: it
 * is restored from saved state, changed by each createFragment call and read through currentItem.
 * Until the host assigns fragmentSteps, createFragment only switches which container is visible
 * and returns null.
 */
package app.ui.components

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.container.FragmentFactory
import app.tracker
import java.security.InvalidParameterException

class RootFragmentPager(
    savedInstanceState: Bundle?,
    private val supportFragmentManager: FragmentManager,
    private val fragmentContainerView0: FragmentContainerView,
    private val fragmentContainerView1: FragmentContainerView,
    private val fragmentContainerView2: FragmentContainerView
): FragmentFactory {
    /**
     * fragmentSteps is the only field that is checked. Once it is non-null, fragmentSquad and
     * fragmentProfile are used with !! as well, so the host must set all three together.
     */
    var fragmentSteps: Fragment? = null
    var fragmentSquad: Fragment? = null
    var fragmentProfile: Fragment? = null
    /**
     * -1 is only the field's starting value; init always replaces it.
     */
    private var _pageNumber: Int = -1
    /**
     * The selected page index.
     */
    override val currentItem: Int get() = this._pageNumber

    init {
        // Uses page 1 both when there is no saved bundle and when the key is missing. For example,
        // a fresh start selects fragmentContainerView1. init only records the index; visibility
        // and lifecycles are applied only by createFragment.
        this._pageNumber = savedInstanceState?.getInt("selected_root_fragment", 1)?: 1
    }

    override fun createFragment(position: Int, smoothScroll: Boolean): Fragment? {
        // Hidden pages stay started but are never resumed, while the visible page may reach
        // resumed.
        val disabled = Lifecycle.State.STARTED
        val enabled = Lifecycle.State.RESUMED
        tracker.trackPage(position)
        tracker.info("FakeRootViewPager", "Setting item ${position}")
        this._pageNumber = position
        // Positions outside 0 to 2 match no branch here and leave visibility as it was.
        when(position) {
            0 -> {
                this.fragmentContainerView0.visibility = View.VISIBLE
                this.fragmentContainerView1.visibility = View.GONE
                this.fragmentContainerView2.visibility = View.GONE
            }
            1 -> {
                this.fragmentContainerView0.visibility = View.GONE
                this.fragmentContainerView1.visibility = View.VISIBLE
                this.fragmentContainerView2.visibility = View.GONE
            }
            2 -> {
                this.fragmentContainerView0.visibility = View.GONE
                this.fragmentContainerView1.visibility = View.GONE
                this.fragmentContainerView2.visibility = View.VISIBLE
            }
        }
        // For a position outside 0 to 2, an empty transaction is committed and then
        // InvalidParameterException is thrown below.
        if (this.fragmentSteps != null) {
            supportFragmentManager.beginTransaction().apply {
                when (position) {
                    0 -> {
                        this.setMaxLifecycle(this@RootFragmentPager.fragmentSteps!!, enabled)
                        this.setMaxLifecycle(this@RootFragmentPager.fragmentSquad!!, disabled)
                        this.setMaxLifecycle(this@RootFragmentPager.fragmentProfile!!, disabled)
                    }
                    1 -> {
                        this.setMaxLifecycle(this@RootFragmentPager.fragmentSteps!!, disabled)
                        this.setMaxLifecycle(this@RootFragmentPager.fragmentSquad!!, enabled)
                        this.setMaxLifecycle(this@RootFragmentPager.fragmentProfile!!, disabled)
                    }
                    2 -> {
                        this.setMaxLifecycle(this@RootFragmentPager.fragmentSteps!!, disabled)
                        this.setMaxLifecycle(this@RootFragmentPager.fragmentSquad!!, disabled)
                        this.setMaxLifecycle(this@RootFragmentPager.fragmentProfile!!, enabled)
                    }
                }
                // commit schedules the transaction instead of running it at once, so the lifecycle
                // caps take effect after this method returns.
                commit()
            }
            // For example, position 2 shows fragmentContainerView2, caps the other two fragments
            // at STARTED and returns fragmentProfile.
            val ret = when (position) {
                0 -> this.fragmentSteps!!
                1 -> this.fragmentSquad!!
                2 -> this.fragmentProfile!!
                else -> throw InvalidParameterException("Bad position $position")
            }
            return ret
        } else {
            return null
        }
    }
}
