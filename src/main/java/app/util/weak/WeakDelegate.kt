package app.util.weak

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * Property delegate that holds its value through a `WeakReference`, so the value can still be
 * garbage collected when no strong references to it remain.
 *
 * Writing to the property wraps the new value in a new `WeakReference`.
 */
class WeakDelegate<T>(_value: WeakReference<T>) {

    /**
     * The weak reference to the current value.
     */
    var ref = _value

    /**
     * Returns the referenced value, or null once it has been garbage collected.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = ref.get()

    /**
     * Each write replaces the reference instead of changing it, so the previous value is no longer
     * held here, even weakly.
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        ref = WeakReference(value)
    }
}
