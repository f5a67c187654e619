/*
 * Shows a fixed screen whose layout holds only a title text view, wrapped in a TitleBarBinding
 * with no data bound to it; the presenter is a HomeBaseFragment obtained lazily through
 * viewModels.
 */
package app.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.home.HomeBaseFragment
import app.home.ViewModelPresenter
import app.ui.binding.TitleBarBinding
import app.ui.contract.ScreenView
import com.evtadex.sister.R

class HomeUserMonitoringsNoneView :
    BaseViewBindingFragment<ViewBinding>(),
    ScreenView {

    override val title: String = "HomeUserMonitoringsNoneViewImpl"

    override val presenter: ViewModelPresenter<*, *> by viewModels<HomeBaseFragment>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // The root must be a ConstraintLayout for the cast below to succeed, and a missing tvTitle
        // throws with the resource name of that id.
        val rootView = inflater.inflate(
            R.layout.view_home_user_monitorings_none,
            container,
            false
        )
        val tvTitle = rootView.findViewById<TextView>(R.id.tvTitle)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.getResources().getResourceName(R.id.tvTitle)}")
        return TitleBarBinding(
            rootView as ConstraintLayout,
            tvTitle
        )
    }
}
