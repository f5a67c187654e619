package app.usecase

import app.domain.Logger2
import app.domain.ThreadExecutor
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.Executor

/** Use cases hand back their value through the executors set on them, unless cancelled first. */
class BaseUseCaseTest {

    private class ValueUseCase : BaseUseCase<Int>() {
        var deferred: (() -> Unit)? = null
        fun load(callback: (Int) -> Unit, defer: Boolean = false) = execute(callback) { cb ->
            if (defer) deferred = { cb(42) } else cb(42)
        }
    }

    private val direct = Executor { it.run() }

    private fun useCase() = ValueUseCase().apply {
        setExecutor(ThreadExecutor(direct, direct))
        setTracker(RecordingLogger())
    }

    @Test
    fun deliversTheValue() {
        val got = mutableListOf<Int>()
        useCase().load({ got += it })
        assertEquals(listOf(42), got)
    }

    @Test
    fun cancelBeforeTheResultDropsIt() {
        val got = mutableListOf<Int>()
        val useCase = useCase()
        useCase.load({ got += it }, defer = true)
        useCase.cancel()
        useCase.deferred!!.invoke()
        assertEquals(emptyList<Int>(), got)
    }
}
