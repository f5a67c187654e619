/*
 * Each tutorial event puts the view it carries into the host's pageViews at index 1, replacing the
 * previous entry.
 */
package app.ui.fragment

import com.evtadex.sister.TutorialHackAccessViewsCrossFragments

internal class TutorialEventHandler(val host: TutorialView): (TutorialHackAccessViewsCrossFragments) -> Unit {

    override fun invoke(event: TutorialHackAccessViewsCrossFragments) {
        host.pageViews.set(1, event.view)
    }
}
