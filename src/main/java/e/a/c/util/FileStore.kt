package e.a.c.util

import app.image.bitmap.DomainBitmap
import java.io.File

/**
 * saveBytes and deleteFile report their outcome through a Boolean return.
 */
interface FileStore {
    fun saveBytes(input: ByteArray): Boolean
    fun deleteFile(file: File): Boolean
    fun serialize(bitmap: DomainBitmap): ByteArray
}
