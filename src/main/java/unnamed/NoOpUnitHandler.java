/*
 * One-argument Kotlin callback that returns Unit for kind 0 and kind 1 alike, ignoring its
 * argument.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpUnitHandler extends Lambda<Unit> implements Function1<Unit, Unit> {
  // selects which of the merged callbacks invoke() performs
  public final int kind;
  public final Object value;

  @Override
  public final Unit invoke(Unit p1) {
    switch (kind) {
      default:
        // A kind other than 0 or 1 ends in a NullPointerException.
        throw null;
      case 0:
        return Unit.INSTANCE;
      case 1:
        return Unit.INSTANCE;
    }
  }

  public NoOpUnitHandler(int kind, Object value) {
    // Arity 1 matches invoke(Unit).
    super(1);
    this.kind = kind;
    this.value = value;
  }
}
