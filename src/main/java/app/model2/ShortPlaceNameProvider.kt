/*
 * Each call wraps the owning Place's current name in ShortPlaceName, slugifies its text and
 * returns a SimpleString.
 */
package app.model2

import e.a.c.util.SimpleString
import e.a.c.util.SlugGenerator

class ShortPlaceNameProvider(private val owner: Place) : () -> SimpleString {

    override fun invoke(): SimpleString {
        val name = ShortPlaceName(owner.name)
        val slug = SlugGenerator.slugify(name.short.text)
        return SimpleString(slug)
    }
}
