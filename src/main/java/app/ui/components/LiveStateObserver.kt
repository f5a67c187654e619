package app.ui.components

import androidx.lifecycle.Observer
import app.data.live.LiveRepositoryState
import app.model2.Monitoring

class LiveStateObserver<T>(private val model: HeatMapHelper) : Observer<T> {

    override fun onChanged(data: T) {
        // The cast fails unless data is a LiveRepositoryState; its Monitoring is null while none runs.
        val value = data as LiveRepositoryState<*>
        model.logger.info(model.tag, "Refreshing live repository state with " + (value.data as Monitoring?))
        model.refresh()
    }

}
