/*
 * Logs, under the SisterActivity tag, the timestamp captured at construction once intent
 * processing reports its Unit result.
 */
package app.container

import app.domain.Logger2 as Logger

class IntentProcessedLogger(
    private val logger: Logger,
    private val timestamp: Any?
) : (Unit) -> Unit {
    override fun invoke(result: Unit) {
        logger.log("SisterActivity", "Intent processed, set timestamp to $timestamp")
    }
}
