package app.homemap

import androidx.lifecycle.Observer

/** Observer passing every value on to [callback] */
class LambdaObserver<T>(

        private val callback: (T) -> Unit

) : Observer<T> {

    /**
     * Every value is passed through unchanged, including null when T allows it.
     */
    override fun onChanged(value: T) {

        callback(value)

    }

}
