/*
 * Declares a ComponentBase subclass that adds no members of its own.
 */
package app.ui.components

class EmptyPanel : ComponentBase()
