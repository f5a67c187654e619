package shared.text

import app.domain.Logger2

/**
 * Builds the log lines of the use cases: a message started with a fixed text, or a text followed by
 * a value sent as an info line.
 */
object LogMessageBuilder {

    fun startMessage(text: String): StringBuilder = StringBuilder(text)

    fun logWithValue(text: String, value: Any?, tracker: Logger2, tag: String) {
        tracker.info(tag, startMessage(text).append(value).toString())
    }
}
