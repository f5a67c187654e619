package app.util

import androidx.fragment.app.Fragment
import app.ui.screen.DialogHost
import app.cache.repo.mapper.DomainMapper
import app.model.Entity
import app.model2.GeoPoint
import app.model2.Value
import e.a.c.util.GeoDistance

/**
 * Opens [fragment] in this host with the slide transition, under the back-stack name [tag]
 * (none by default).
 */
fun DialogHost.showFragment(
    fragment: Fragment,
    tag: String? = null,
    transitionType: DialogHost.TransitionType = DialogHost.TransitionType.SlideAnimation
) = showFragment(fragment, tag ?: "", transitionType)

/** Opens [fragment] in this host the way [showFragment] does by default. */
fun DialogHost.navigateTo(fragment: Fragment) = showFragment(fragment)

/** Closes the dialog that [host] shows. */
fun dismissDialog(host: DialogHost) = host.dismissDialog()

/** Size of this collection, or [default] for an iterable of unknown size, to size a copy. */
fun <T> Iterable<T>.collectionSizeOrDefault(default: Int): Int = if (this is Collection<*>) size else default

/** Maps each stored entity in [entities] to its model with [mapper], keeping their order. */
fun <E : Value, D : Entity> toTypeList(mapper: DomainMapper<E, D>, entities: List<D>): ArrayList<E> =
    entities.mapTo(ArrayList(entities.size)) { mapper.map(it) }

/** Same as [toTypeList], under the name the monitoring and contact DAOs call. */
fun <E : Value, D : Entity> mapTypeList(mapper: DomainMapper<E, D>, entities: List<D>): ArrayList<E> =
    toTypeList(mapper, entities)

/** Distance in metres between two points. */
fun distanceBetween(origin: GeoPoint, destination: GeoPoint): Double =
    GeoDistance.distanceBetween(origin, destination)
