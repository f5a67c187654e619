/*
 * Gives handlers a logger, a lifecycle task queue and the host activity through one interface.
 */
package app.home

import androidx.appcompat.app.AppCompatActivity
import app.domain.Logger2
import com.evtadex.sister.helper.LifecycleActiveQueue

interface HostContext {

    val logger: Logger2
    val lifecycleQueue: LifecycleActiveQueue
    val hostActivity: AppCompatActivity
}
