package app.notification

import java.util.Arrays

/**
 * Define common values shared by notification instances.
 */
internal object NotificationDefaults {
    /**
     * A single zero entry means no vibration is played.
     */
    val vibrationPattern = LongArray(1)

    /**
     * Ids of location sharing notification channels.
     */
    val silentChannelIds: List<String>

    init {
        // These ids differ from NotificationChannelType.SharingLocationSilent's id.
        silentChannelIds = Arrays.asList(
            "notification_channel_sharing_location",
            "notification_channel_sharing_location_silent",
            "notification_channel_sharing_location_silent_2"
        )
    }
}
