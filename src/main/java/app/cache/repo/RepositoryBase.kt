/*
 * Empty abstract class; it declares no members and holds no state.
 */
package app.cache.repo

abstract class RepositoryBase {

}
