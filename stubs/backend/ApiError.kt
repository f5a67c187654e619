package stubs.backend

/**
 * Stand-in part: one entry of the backend stand-in's `errors` array, `{"type","code","message"}`,
 * thrown by an operation and written by [BackendServer] in place of `data`.
 */
class ApiError(val type: String, val code: String, message: String) : Exception(message)
