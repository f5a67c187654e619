/*
 * Kotlin callback on a MonitoringDurationPresenter. Kind 0 opens a SubscriptionsInfoView on the
 * presenter's host with a horizontal slide. Kind 1 copies the view's count into the gauge step and
 * then refreshes the UI state.
 */
package unnamed;

import app.home.MonitoringDurationPresenter;
import app.ui.screen.BaseScreen;
import app.ui.screen.DialogHost;
import app.ui.fragment.SubscriptionsInfoView;
import app.ui.contract.EstimationView;
import app.util.SisterUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoadCompletionHandler extends Lambda<Unit> implements Function1<Unit, Unit> {
  // selects which of the merged callbacks invoke() performs
  public final int kind;
  public final Object owner;

  @Override
  public final Unit invoke(Unit p1) {
    switch (kind) {
      default:
        throw null;
      case 0:
        BaseScreen host = ((MonitoringDurationPresenter) owner).getHost();
        // The host must also be a DialogHost, or the cast throws ClassCastException.
        SisterUtilsKt.showFragment((DialogHost) host, new SubscriptionsInfoView(), null, DialogHost.TransitionType.SlideH);
        return Unit.INSTANCE;
      case 1:
        MonitoringDurationPresenter presenter = (MonitoringDurationPresenter) owner;
        // The view must be an EstimationView for getCount() to be reached.
        presenter.setGaugeStep(((EstimationView) presenter.getView()).getCount());
        // This runs after setGaugeStep, so the refresh sees the new step.
        presenter.updateUiState();
        return Unit.INSTANCE;
    }
  }

  public LoadCompletionHandler(int kind, Object owner) {
    super(1);
    this.kind = kind;
    this.owner = owner;
  }
}
