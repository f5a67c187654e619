package com.evtadex.sister

/**
 * The app process started on a phone where an account is logged in: the backend stand-in runs with
 * that account, and its session is stored before onCreate, as it is when Android starts the
 * process of a logged-in install (tests that start logged in name it in @Config).
 */
class LoggedInSisterApplication : HostedSisterApplication() {
    lateinit var run: StartRun

    override fun onCreate() {
        run = StartRun(this)
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        super.onCreate()
    }
}
