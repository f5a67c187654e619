package app.extensions

import android.os.Bundle
import app.fragmentresult.FragmentResultChannel

/** Hands [channel] to the dialog built from this argument bundle, under [key]. */
fun Bundle.putChannelBlock(key: String, channel: FragmentResultChannel<*>?) = putSerializable(key, channel)

/** The channel put under [key] with [putChannelBlock]; throws when there is none. */
fun Bundle.getChannelBlock(key: String): FragmentResultChannel<Any?> = getChannelBlockOrNull(key)!!

/** The channel put under [key] with [putChannelBlock], or null when the caller gave none. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun Bundle.getChannelBlockOrNull(key: String): FragmentResultChannel<Any?>? =
    getSerializable(key) as FragmentResultChannel<Any?>?
