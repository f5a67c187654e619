package common.ext

import android.os.Bundle
import app.fragmentresult.FragmentResultChannel

/** Hands [channel] to the dialog built from this argument bundle, under [key]. */
fun Bundle.putCallback(key: String, channel: FragmentResultChannel<*>) = putSerializable(key, channel)
