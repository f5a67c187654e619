/*
 * Empty open class with no members, open for subclassing.
 */
package e.a.c.util

open class Placeholder
