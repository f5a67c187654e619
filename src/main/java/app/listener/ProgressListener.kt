/*
 * Declares a callback that receives progress reported as an integer.
 */
package app.listener

interface ProgressListener {
    fun onProgress(progress: Int)
}
