/*
 * An action that deletes one fixed file through safeDelete when it is invoked.
 */
package app.realtime

import extensions.safeDelete
import java.io.File

class FileDeleter(private val file: File): () -> Unit {
    override fun invoke() {
        file.safeDelete()
    }
}
