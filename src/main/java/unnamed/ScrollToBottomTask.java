/*
 * Runnable that scrolls a ScrollView to y = getBottom(): kind 0 animates the move and kind 1 jumps
 * at once.
 */
package unnamed;

import android.widget.ScrollView;

public final class ScrollToBottomTask implements Runnable {
  // selects which of the merged actions run() performs
  public final int kind;
  public final Object view;

  @Override
  public final void run() {
    switch (kind) {
      default:
        throw null;
      case 0:
        ((ScrollView) view).smoothScrollTo(0, ((ScrollView) view).getBottom());
        return;
      case 1:
        ((ScrollView) view).scrollTo(0, ((ScrollView) view).getBottom());
        return;
    }
  }

  public ScrollToBottomTask(int kind, Object view) {
    this.kind = kind;
    this.view = view;
  }
}
