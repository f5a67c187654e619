/*
 * Exception that always carries an ErrorType code. Its four constructors mirror Exception's
 * message and cause variants, and each one sets the code.
 */
package com.evtadex.domain.exception

import e.a.c.errors.ErrorType

class SisterException : Exception {

    val code: ErrorType

    constructor(code: ErrorType) : super() {
        this.code = code
    }

    constructor(code: ErrorType, message: String) : super(message) {
        this.code = code
    }

    constructor(code: ErrorType, message: String, cause: Throwable) : super(message, cause) {
        this.code = code
    }

    constructor(code: ErrorType, cause: Throwable) : super(cause) {
        this.code = code
    }

    /**
     * Prints SisterException(code, message) when localizedMessage is non-null, and
     * SisterException(code) otherwise.
     */
    override fun toString(): String =
        localizedMessage?.let {
            "SisterException($code, $it)"
        } ?: "SisterException($code)"

}
