/*
 * Zero-argument Kotlin callback that hands one listener result to the owning
 * ListenRealtimeInfoTask. Kind 0 passes the payload as RealtimeInfo to onChange, and kind 1 passes
 * it as an Exception to onError. Both wrap the owner's monitoringId with MonitoringToken.of.
 */
package unnamed;

import app.model2.MonitoringToken;
import app.model2.RealtimeInfo;
import app.usecase.ListenRealtimeInfoTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResultCallbackTwo extends Lambda<Unit> implements Function0<Unit> {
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
        ((ListenRealtimeInfoTask) owner).onChange.invoke(MonitoringToken.of(((ListenRealtimeInfoTask) owner).monitoringId), (RealtimeInfo) payload);
        return Unit.INSTANCE;
      case 1:
        ((ListenRealtimeInfoTask) owner).onError.invoke(MonitoringToken.of(((ListenRealtimeInfoTask) owner).monitoringId), (Exception) payload);
        return Unit.INSTANCE;
    }
  }

  public ResultCallbackTwo(int kind, Object payload, Object owner) {
    // Arity 0 matches the no-argument invoke().
    super(0);
    this.kind = kind;
    this.payload = payload;
    this.owner = owner;
  }
}
