/*
 * Declares a repository that adds nothing beyond the start, finish and error callbacks.
 */
package app.repository

interface SyncRepository : RepositoryCallback
