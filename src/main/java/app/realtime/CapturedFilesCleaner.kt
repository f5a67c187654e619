/*
 * Deletes each entry directly inside the CameraPictures and AudioRecorder folders under filesDir,
 * logging each path before it goes. The two folders themselves are kept.
 */
package app.realtime

import com.evtadex.sister.SisterApplication.Companion.tracker
import com.evtadex.sister.SisterApplication
import extensions.safeDelete
import java.io.File

object CapturedFilesCleaner: () -> Unit {
    override fun invoke() {
        val dirs = listOf(
            File(SisterApplication.instance.filesDir, "CameraPictures"),
            File(SisterApplication.instance.filesDir, "AudioRecorder")
        )
        dirs.forEach { dir ->
            val items = dir.listFiles()
            items?.forEach { temporalFile ->
                tracker.debug("EmergencyAlarmService", "Removing ${temporalFile.path}")
                temporalFile.safeDelete()
            }
        }
    }
}
