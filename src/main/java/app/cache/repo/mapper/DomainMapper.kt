/*
 * One-way mapping contract from a stored entity to a value type.
 */
package app.cache.repo.mapper

import app.model.Entity
import app.model2.Value

interface DomainMapper<out E : Value, in D : Entity> {

    fun map(domain: D): E
}
