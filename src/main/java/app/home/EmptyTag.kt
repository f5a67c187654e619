/*
 * Subclass of MapTag that declares no members or constructor parameters of its own.
 */
package app.home

class EmptyTag : MapTag()
