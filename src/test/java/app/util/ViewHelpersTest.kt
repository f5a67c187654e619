package app.util

import android.app.Application
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Rules of the e-mail check that the contact and sign-up forms rest on, and of debounced clicks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewHelpersTest {

    @Test
    fun acceptsOnlyWellFormedEmails() {
        assertTrue(isValidEmail("ana.perez@example.com"))
        assertFalse(isValidEmail("ana.perez@"))
        assertFalse(isValidEmail("ana perez@example.com"))
        assertFalse(isValidEmail(""))
        assertFalse(isValidEmail(null))
    }

    @Test
    fun debouncedClickPassesOnceForADoubleTapAndAgainLater() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        view.setOnClickDebounceListener { clicks++ }

        view.performClick()
        view.performClick()
        assertEquals(1, clicks)

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        view.performClick()
        assertEquals(2, clicks)
    }
}
