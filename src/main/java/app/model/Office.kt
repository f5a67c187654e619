package app.model

/**
 * location is nullable, so readers must handle an office without coordinates.
 */
class Office(
        val id: String,
        val name: String,
        val address: String,
        val image: String,
        val location: GeoFix?
) : Entity
