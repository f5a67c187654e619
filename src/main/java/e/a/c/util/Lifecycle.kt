package e.a.c.util

interface Lifecycle {
    fun clearStoredPassword()
    fun onAuthLost()
    fun onAuthFailure()
    fun onAuthSuccess()
    /**
     * The Firebase password to keep, as plain text.
     */
    fun storePassword(password: String)
}
