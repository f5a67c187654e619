/*
 * Backs a ViewPager2 with a fixed page count, building each page's Fragment on demand by passing
 * its position to the supplied builder, while FragmentStateAdapter saves and restores page state.
 */
package app.ui.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentBuilderAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val itemCount: Int,
    private val fragmentBuilder: (position: Int) -> Fragment
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount() = itemCount
    override fun createFragment(position: Int) = fragmentBuilder(position)
}
