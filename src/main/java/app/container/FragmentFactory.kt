package app.container

import androidx.fragment.app.Fragment

/**
 * Builds the fragment for an item position; currentItem reports the position shown.
 */
interface FragmentFactory {
    val currentItem: Int
    fun createFragment(itemPosition: Int, isHorizontal: Boolean): Fragment?
}
