/*
 * Model carrying only the tag "DeviceIdError", passed up to TaggedModel.
 */
package app.model2

class DeviceIdError : TaggedModel("DeviceIdError")
