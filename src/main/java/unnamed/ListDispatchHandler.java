package unnamed;

import app.home.HomePresenter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ListDispatchHandler extends Lambda<Unit> implements Function1<Unit, Unit> {
  // selects which of the merged callbacks invoke() performs
  public final int kind;
  public final Object target;
  public final Object items;

  @Override
  public final Unit invoke(Unit p1) {
    // Both kinds make the same call, and the Unit argument is ignored.
    switch (kind) {
      default:
        throw null;
      case 0:
        // The target must be a HomePresenter and the items a List, or the casts throw. Null is
        // passed for the onFinished parameter.
        ((HomePresenter) target).startMonitoring((List) items, null);
        return Unit.INSTANCE;
      case 1:
        ((HomePresenter) target).startMonitoring((List) items, null);
        return Unit.INSTANCE;
    }
  }

  public ListDispatchHandler(int kind, Object target, Object items) {
    super(1);
    this.kind = kind;
    this.target = target;
    this.items = items;
  }
}
