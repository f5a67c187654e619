/*
 * Supplies a ViewModelStore when invoked. Kind 0 takes it from a BaseNavigatorImpl. Kinds 1 and 2
 * both call a Function0 to get a ViewModelStoreOwner and return that owner's store.
 */
package unnamed;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.evtadex.sister.navigator.BaseNavigatorImpl;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
  // selects which of the merged providers invoke() performs
  public final int kind;
  public final Object source;

  @Override
  public final ViewModelStore invoke() {
    switch (kind) {
      default:
        throw null;
      case 0:
        return ((BaseNavigatorImpl) source).getViewModelStore();
      case 1:
        // The owner function is called again on each invoke(), so the store comes from whichever
        // owner it returns at that moment.
        return ((ViewModelStoreOwner) ((Function0) source).invoke()).getViewModelStore();
      case 2:
        return ((ViewModelStoreOwner) ((Function0) source).invoke()).getViewModelStore();
    }
  }

  public ViewModelStoreProvider(int kind, Object source) {
    // Arity 0 matches the no-argument invoke().
    super(0);
    this.kind = kind;
    this.source = source;
  }
}
