package app.homemap

import x.r.u

/** Observer passing every value on to [callback] */
class LambdaObserver<T>(

        private val callback: (T) -> Unit

) : u<T> {

    /**
     * Every value is passed through unchanged, including null when T allows it.
     */
    override fun L1(value: T) {

        callback(value)

    }

}
