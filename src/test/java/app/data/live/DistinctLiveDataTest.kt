package app.data.live

import androidx.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Presenters' UI state only reaches observers when it changes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DistinctLiveDataTest {

    @Test
    fun emitsOnlyOnChange() {
        val data = DistinctLiveData(false)
        val seen = mutableListOf<Boolean>()
        data.observeForever(Observer { seen += it })
        data.value = false
        data.value = true
        data.value = true
        data.value = false
        assertEquals(listOf(false, true, false), seen)
    }

    @Test
    fun firstValueIsEmittedEvenWhenNull() {
        val data = DistinctLiveData<String?>()
        val seen = mutableListOf<String?>()
        data.observeForever(Observer { seen += it })
        data.value = null
        data.value = null
        data.value = "a"
        assertEquals(listOf(null, "a"), seen)
    }
}
