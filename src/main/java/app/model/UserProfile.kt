package app.model

/**
 * id, userId and isMonitor are mutable; the other fields are fixed at construction.
 */
class UserProfile(
        @JvmField var id : String,
        @JvmField var userId : String?,
        @JvmField val name: String,
        @JvmField val label: String,
        @JvmField val email: String,
        @JvmField val mainPhone: String,
        @JvmField val secondaryPhone: String?,
        @JvmField val otherPhone: String?,
        @JvmField var isMonitor: Boolean,
        @JvmField val monitoringCount: Long,
        @JvmField val hasAppInstalled: Boolean
) : Entity
