/*
 * An inline class wrapping a ByteArray, passed to MonitoringController.uploadImage.
 */
package app.model2

inline class JpgByteArray(val data: ByteArray)
