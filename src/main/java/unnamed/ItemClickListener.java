/*
 * Click listener for a Place entry: kind 0 hands the place to a one-argument handler, and kind 1
 * hands it with its index to a two-argument handler.
 */
package unnamed;

import android.view.View;

import app.model2.Place;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ItemClickListener implements View.OnClickListener {
  // selects which of the merged listeners onClick() performs
  public final int kind;
  public final int position;
  public final int row;
  public final int index;
  public final Object item;
  /**
   * Read only by kind 0; it must be a Function1, or the cast throws.
   */
  public final Object itemHandler;
  /**
   * Read only by kind 1; it must be a Function2, or the cast throws.
   */
  public final Object itemWithIndexHandler;
  public final boolean enabled;

  @Override
  public final void onClick(View v) {
    switch (kind) {
      default:
        throw null;
      case 0:
        ((Function1) itemHandler).invoke((Place) item);
        return;
      case 1:
        ((Function2) itemWithIndexHandler).invoke((Place) item, index);
        return;
    }
  }

  public ItemClickListener(int kind, int position, int row, int index, Object item, Object itemHandler, Object itemWithIndexHandler, boolean enabled) {
    this.kind = kind;
    this.position = position;
    this.row = row;
    this.index = index;
    this.item = item;
    this.itemHandler = itemHandler;
    this.itemWithIndexHandler = itemWithIndexHandler;
    this.enabled = enabled;
  }
}
