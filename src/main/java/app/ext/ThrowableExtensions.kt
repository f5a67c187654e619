package app.ext

/** The message of this throwable, or its class name when it has none. */
fun Throwable.messageOf(): String = message ?: javaClass.name
