/*
 * Sealed root of creation outcomes; CreationSuccessResult is one subclass.
 */
package app.api.graphql

sealed class CreationResult
