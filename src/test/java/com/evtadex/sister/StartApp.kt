package com.evtadex.sister

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import java.io.File

/**
 * The start (README, "Start"): runs the app under Robolectric, which creates SisterApplication from the
 * manifest, with the backend stand-in, from the launcher through the activities it opens, and writes a
 * PNG of the last screen and its texts under `start.out` (default target/start).
 * Run: `mvn -q -o test -Dtest=StartApp`. Not named *Test, so `mvn test` alone skips it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = HostedSisterApplication::class)
class StartApp {

    @Test
    fun start() {
        val out = File(System.getProperty("start.out", "target/start")).absoluteFile
        val run = StartRun(RuntimeEnvironment.getApplication())
        try {
            val last = run.start()
            val texts = run.write(last, out)
            println("Start: " + run.opened.joinToString(" -> ") { it.javaClass.simpleName })
            texts.forEach { println("  $it") }
            println("Screen: ${File(out, "screen.png")}  texts: ${File(out, "texts.txt")}")
        } finally {
            run.stop()
        }
    }
}
