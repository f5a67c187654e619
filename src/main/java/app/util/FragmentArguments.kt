package app.util

import android.os.Bundle
import app.extensions.getChannelBlock
import app.fragmentresult.FragmentResultChannel

/** The result channel a screen was given in [arguments] under [key]. */
fun getArgument(arguments: Bundle, key: String): FragmentResultChannel<Any?> = arguments.getChannelBlock(key)
