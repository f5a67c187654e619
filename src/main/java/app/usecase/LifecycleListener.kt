package app.usecase

/**
 * Something that listens while the user is logged in: started on login, stopped on logout
 * (FirebaseUserEventsHub, the server user-event stream).
 */
interface LifecycleListener {
    fun startListening()

    fun stopListening()
}
