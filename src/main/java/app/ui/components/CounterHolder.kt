/*
 * Holds an observable selected index that starts at 0.
 */
package app.ui.components

import androidx.lifecycle.MutableLiveData

class CounterHolder {
    val selectedIndex = MutableLiveData(0)
}
