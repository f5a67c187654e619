package app.home

/**
 * The home card state with no user monitorings.
 */
class DefaultComponent : MapTag()
