/*
 * Base for background emergency jobs. Each instance takes a unique id from a shared counter when
 * it is constructed. Subclasses call notifyResult when they finish, which hands a Ticket carrying
 * that id to resultCallback. appExecutor and tracker are lateinit and must be assigned before
 * execute touches them.
 */
package app.emergency.task

import app.domain.Logger2
import app.domain.ThreadExecutor
import e.a.c.util.SafeCounter
import e.a.c.util.Ticket

abstract class EmergencyTask {

    enum class TaskType(val value: String) {
        CHECK_ALARM_REMINDER_BACKEND_PUSH("CHECK_ALARM_REMINDER_BACKEND_PUSH"),
        START_EMERGENCY("START_EMERGENCY");

        companion object
    }

    private companion object {
        val idGenerator = SafeCounter()
    }

    var resultCallback: ((Ticket) -> Unit)? = null

    lateinit var appExecutor : ThreadExecutor

    lateinit var tracker : Logger2

    val taskId = idGenerator.incrementAndGet()

    abstract fun execute()

    fun notifyResult() {
        // When no callback is set, the result is silently dropped.
        resultCallback?.invoke(Ticket(taskId))
    }
}
