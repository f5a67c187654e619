/*
 * Zero-argument callback that builds a new SlideInDataState from a source component's data. It
 * stores that state on an InAppNotificationConsumer and then shows it. Kind 0 takes the data from
 * a SlideInDataState and passes false to showToast; kind 1 takes it from a SlideInSnapshot and
 * passes true.
 */
package unnamed;

import app.ui.components.ComponentBase;
import app.ui.components.SlideInDataState;
import app.ui.components.SlideInSnapshot;

import com.evtadex.sister.component.InAppNotificationConsumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NotificationConsumerAction extends Lambda<Unit> implements Function0<Unit> {
  // selects which of the merged callbacks invoke() performs
  public final int kind;
  public final Object consumer;
  public final Object source;

  @Override
  public final Unit invoke() {
    switch (kind) {
      default:
        throw null;
      case 0: {
        // The source is cast through ComponentBase to the kind's type, and a mismatch throws
        // ClassCastException. A new state object is built instead of reusing the source.
        SlideInDataState state = new SlideInDataState(((SlideInDataState) (ComponentBase) source).getData());
        ((InAppNotificationConsumer) consumer).setToastState(state);
        ((InAppNotificationConsumer) consumer).showToast(state, false);
        return Unit.INSTANCE;
      }
      case 1: {
        SlideInDataState state = new SlideInDataState(((SlideInSnapshot) (ComponentBase) source).getData());
        ((InAppNotificationConsumer) consumer).setToastState(state);
        ((InAppNotificationConsumer) consumer).showToast(state, true);
        return Unit.INSTANCE;
      }
    }
  }

  public NotificationConsumerAction(int kind, Object consumer, Object source) {
    super(0);
    this.kind = kind;
    this.consumer = consumer;
    this.source = source;
  }
}
