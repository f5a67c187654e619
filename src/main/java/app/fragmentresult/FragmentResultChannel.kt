/*
 * Gives each instance its own request and result keys, built from the shared channelCounter.
 * setResult puts the result in a bundle under the result key and posts it to the fragment under
 * the request key.
 */
package app.fragmentresult

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import app.container.FirebaseTrackerImpl
import app.model2.Model
import app.util.channelCounter

class FragmentResultChannel<T>(
    val isAttachedToParent: Boolean,
    @Transient val callback: (result: T) -> Unit,
) : Model {
    // Unique request and result key
    val requestKey = "request$channelCounter"
    val resultKey = "key$channelCounter"

    init {
        // The property initializers above run before this block, so they read the counter before
        // it is bumped. For example, a counter of 3 gives request3 and key3, and the next instance
        // gets 4.
        ++channelCounter
    }

    fun setResult(fragment: Fragment, result: T) {
        FirebaseTrackerImpl.getTracker().trace("ChannelBlock", "Setting result of $fragment to '$result' for $requestKey:$resultKey, isAttachedToParentFragmentManager $isAttachedToParent")

        val bundle = bundleOf(
                // Unit results are stored as null
                resultKey to (if (result is Unit) null else result)
        )
        fragment.setFragmentResult(requestKey, bundle)
    }

}
