/*
 * Immutable office record; location is the only nullable field.
 */
package app.model

class Office(
        @JvmField val id: String,
        @JvmField val name: String,
        @JvmField val address: String,
        @JvmField val image: String,
        @JvmField val location: GeoFix?
) : Entity
