/*
 * Binds ViewModelPresenter to ScreenView and BaseScreen without adding any behaviour.
 */
package app.home

import app.ui.contract.ScreenView
import app.ui.screen.BaseScreen

class HomeBaseFragment : ViewModelPresenter<ScreenView, BaseScreen>()
