/*
 * Zero-argument Kotlin callback that hands one listener result to the owning
 * ListenMonitoringCallback. Kind 0 passes the payload as a MonitoringViewer to onChanged, and kind
 * 1 passes it as an Exception to onError. Both wrap the owner's userId with UserId.of.
 */
package unnamed;

import app.model2.UserId;
import e.a.c.s.monitoring.MonitoringViewer;
import app.usecase.ListenMonitoringCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FailureCallback extends Lambda<Unit> implements Function0<Unit> {
  // selects which of the merged callbacks invoke() performs
  public final int kind;
  public final Object payload;
  public final Object owner;

  @Override
  public final Unit invoke() {
    switch (kind) {
      default:
        throw null;
      case 0:
        ((ListenMonitoringCallback) owner).onChanged.invoke(UserId.of(((ListenMonitoringCallback) owner).userId), (MonitoringViewer) payload);
        return Unit.INSTANCE;
      case 1:
        ((ListenMonitoringCallback) owner).onError.invoke(UserId.of(((ListenMonitoringCallback) owner).userId), (Exception) payload);
        return Unit.INSTANCE;
    }
  }

  public FailureCallback(int kind, Object payload, Object owner) {
    // Arity 0 matches the no-argument invoke().
    super(0);
    this.kind = kind;
    this.payload = payload;
    this.owner = owner;
  }
}
