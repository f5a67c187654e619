/*
 * Marker interface that makes implementing model values Java-serializable without adding members.
 */
package app.model2

import java.io.Serializable

interface Value: Serializable
