package common.ext

import android.content.Context
import app.domain.Logger2
import app.hardware.trackHardware

/** Same as [trackHardware], under the name the home screen calls. */
fun logDeviceInfo(logger: Logger2, context: Context) = trackHardware(logger, context)
