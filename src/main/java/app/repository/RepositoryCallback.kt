/*
 * Declares the start, finish and error hooks that the repository interfaces extend.
 */
package app.repository

interface RepositoryCallback {
    fun onStart()

    fun onFinish()

    fun onError(ex: Exception)
}
