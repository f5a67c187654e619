package app.ui.fragment

import androidx.viewbinding.ViewBinding
import app.home.ViewModelPresenter
import app.ui.contract.ScreenView
import app.ui.contract.ValueHolderView
import app.ui.screen.BaseScreen

abstract class BaseMvpFragment<V: ScreenView, N: BaseScreen, P: ViewModelPresenter<V, N>, B: ViewBinding, I>
    : BaseViewBindingFragment<B>(), ValueHolderView<I>
