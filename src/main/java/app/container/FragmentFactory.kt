package app.container

import androidx.fragment.app.Fragment

/**
 * Builds the fragment for an item position; count reports how many positions exist.
 */
interface FragmentFactory {
    val count: Int
    fun createFragment(itemPosition: Int, isHorizontal: Boolean): Fragment?
}
