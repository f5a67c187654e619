package app.model

/**
 * id, code and active are mutable; the other fields are fixed at construction.
 */
class UserProfile(
        var id : String,
        var code : String?,
        val name: String,
        val label: String,
        val email: String,
        val mainPhone: String,
        val phoneExtra: String?,
        val secondaryPhone: String?,
        var active: Boolean,
        val createdAt: Long,
        val verified: Boolean
) : Entity
