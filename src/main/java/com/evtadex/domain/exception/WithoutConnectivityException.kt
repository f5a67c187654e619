/*
 * Plain Exception that requires a message and adds no fields of its own.
 */
package com.evtadex.domain.exception

class WithoutConnectivityException(message: String) : Exception(message)
