package app.data.live

import androidx.lifecycle.MutableLiveData

/**
 * A MutableLiveData that emits only on change: setting (or posting, which sets on the main thread) a
 * value equal to the current one notifies no observer.
 */
class DistinctLiveData<T> : MutableLiveData<T> {

    private var hasValue = false

    constructor() : super()

    constructor(value: T) : super(value) {
        hasValue = true
    }

    override fun setValue(value: T) {
        if (hasValue && getValue() == value) return
        hasValue = true
        super.setValue(value)
    }
}
