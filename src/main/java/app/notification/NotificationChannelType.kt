package app.notification

/**
 * Provides types of useful notification channels.
 */
enum class NotificationChannelType(val channelId: String) {
    /** Default type for generic notifications  */
    Generic("notification_channel_generic"),
    /**
     * Its id differs from every entry in NotificationDefaults.silentChannelIds. The system keeps
     * channels by id, so changing an id creates a new channel.
     */
    SharingLocationSilent("notification_channel_sharing_location_silent_3"),

    /** Type for deterrence alarms  */
    DeterrenceAlarm("notification_channel_deterrence_alarm"),

    /** Channel for data sync  */
    DataSync("notification_channel_data_sync"),
    AccessibilityService("notification_channel_accessibility_service")
}
