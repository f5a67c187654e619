/*
 * Merges BaseScreen and ErrorAwareActivity into one contract without adding members.
 */
package app.ui.screen

interface MapOverlayController: BaseScreen, ErrorAwareActivity
