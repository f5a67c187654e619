package app.hardware

import android.content.Context
import app.domain.Logger2
import app.image.bitmap.DeviceInfoCallback
import com.jaredrummler.android.device.DeviceName

/** Looks up this phone's maker, market name, model and codename and writes them to [logger]. */
fun trackHardware(logger: Logger2, context: Context) {
    DeviceName.with(context).request(DeviceInfoCallback(logger))
}
