package app.home

/**
 * Tag of the marker at the end of the destination route (DestinationPolylineHelper.tag); a tap on
 * it opens the destination screen.
 */
class DestinationTag
