/*
 * One-argument Kotlin callback bound to a MonitoringOptionsFragment; its Unit argument is ignored.
 * Kind 0 sets the heatmap-opened flag, switches the sheet mode to HEATMAP and tells the host to go
 * back. Kind 1 opens a SubscriptionsInfoView with a horizontal slide, but only if the fragment
 * returns an activity.
 */
package unnamed;

import app.domain.Logger2;
import app.home.MonitoringOptionsFragment;
import app.ui.screen.BaseScreen;
import app.ui.screen.DialogHost;
import app.ui.screen.ErrorAwareActivity;
import app.ui.screen.MapOverlayController;
import app.ui.fragment.SubscriptionsInfoView;
import app.util.SisterUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HeatmapToggleHandler extends Lambda<Unit> implements Function1<Unit, Unit> {
  // selects which of the merged callbacks invoke() performs
  public final int kind;
  public final Object owner;

  @Override
  public final Unit invoke(Unit p1) {
    switch (kind) {
      default:
        throw null;
      case 0:
        ((MonitoringOptionsFragment) owner).getLogger().setFlag(Logger2.LogLevel.HEATMAP_OPENED, true);
        ((MonitoringOptionsFragment) owner).getSheetMode().setValue(MonitoringOptionsFragment.SheetMode.HEATMAP);
        // The host must be a MapOverlayController, or the cast on the next line throws.
        BaseScreen host = ((MonitoringOptionsFragment) owner).getHost();
        ((MapOverlayController) host).goBack();
        return Unit.INSTANCE;
      case 1:
        ErrorAwareActivity activity = ((MonitoringOptionsFragment) owner).getMainActivityInterface2();
        // With no activity, nothing is shown and Unit is still returned.
        if (activity != null) {
          SisterUtilsKt.showFragment(activity, new SubscriptionsInfoView(), null, DialogHost.TransitionType.SlideH);
        }
        return Unit.INSTANCE;
    }
  }

  public HeatmapToggleHandler(int kind, Object owner) {
    // Arity 1 matches invoke(Unit).
    super(1);
    this.kind = kind;
    this.owner = owner;
  }
}
