package app.home

/**
 * Which user monitorings card the home screen shows: [DefaultComponent] (none) or [EmptyTag] (some).
 */
sealed class MapTag
