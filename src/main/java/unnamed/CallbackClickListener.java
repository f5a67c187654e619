/*
 * Click listener for a ConfirmDialogView: kind 0 reports a refusal and kind 1 an acceptance to the
 * dialog's current callback.
 */
package unnamed;

import android.view.View;

import app.ui.components.ConfirmDialogView;

public final class CallbackClickListener implements View.OnClickListener {
  // selects which of the merged listeners onClick() performs
  public final int kind;
  public final Object view;

  @Override
  public final void onClick(View v) {
    switch (kind) {
      default:
        throw null;
      case 0: {
        // The callback is read at click time, so a callback set after the listener was attached is
        // still used. With no callback the click does nothing.
        ConfirmDialogView.ConfirmDialogListener callback = ((ConfirmDialogView) view).getCallback();
        if (callback != null) {
          callback.onRefuse();
        }
        return;
      }
      case 1: {
        ConfirmDialogView.ConfirmDialogListener callback = ((ConfirmDialogView) view).getCallback();
        if (callback != null) {
          callback.onAccept();
        }
        return;
      }
    }
  }

  public CallbackClickListener(int kind, Object view) {
    this.kind = kind;
    this.view = view;
  }
}
