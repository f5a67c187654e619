package e.a.c.util

import app.image.bitmap.DomainBitmap
import java.io.File

/**
 * saveBytes and saveFile report their outcome through a Boolean return.
 */
interface FileStore {
    fun saveBytes(input: ByteArray): Boolean
    fun saveFile(file: File): Boolean
    fun serialize(bitmap: DomainBitmap): ByteArray
}
