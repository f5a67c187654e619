/*
 * Declares an empty abstract base class that has no members.
 */
package app.ui.components

abstract class ComponentBase
