/*
 * Declares a repository with start, finish and error callbacks that also saves a monitoring
 * location.
 */
package app.repository

import app.model2.Monitoring

interface MonitoringRepository : RepositoryCallback {
    fun saveLocation(monitoring: Monitoring?)
}
