/*
 * Turns a broadcast's task-name extra into an EmergencyTask.TaskType and passes it to
 * DataSyncService.startTask, which starts the foreground service with that task.
 */
package com.evtadex.sister.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.emergency.task.EmergencyTask
import com.evtadex.sister.services.DataSyncService

class DataSyncBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Unknown task names are ignored
        val taskType = intent.getStringExtra(DataSyncService.KEY_DATA_SYNC_TASK)
            ?.let { task ->
                task.uppercase()
                    .runCatching { EmergencyTask.TaskType.valueOf(this) }
                    .getOrNull()
            }
        // A null result, from a missing extra or an unmatched name, starts nothing.
        taskType?.let { DataSyncService.startTask(it) }
    }
}
