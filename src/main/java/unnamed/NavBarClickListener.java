/*
 * Click listener for a FloatingNavigationBar: kind 0 runs the config's left-click action and kind
 * 1 its back-click action. A click does nothing while the bar's eclipse state is locked, or when
 * there is no config or no action.
 */
package unnamed;

import android.view.View;

import app.ui.components.NavBarState;

import com.evtadex.sister.component.FloatingNavigationBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavBarClickListener implements View.OnClickListener {
  // selects which of the merged listeners onClick() performs
  public final int kind;
  public final Object navBar;

  @Override
  public final void onClick(View v) {
    switch (kind) {
      default:
        throw null;
      case 0: {
        // The lock is checked before the config is read, so a locked bar never runs an action.
        if (((FloatingNavigationBar) navBar).getEclipseState().getLocked()) return;
        NavBarState config = ((FloatingNavigationBar) navBar).getConfig();
        if (config != null) {
          Function0<Unit> onLeftClick = config.getOnLeftClick();
          // The ternary only guards against a null action; its result is not used.
          Unit result = onLeftClick != null ? onLeftClick.invoke() : null;
        }
        break;
      }
      case 1: {
        // Same lock check as kind 0, applied to the back action.
        if (((FloatingNavigationBar) navBar).getEclipseState().getLocked()) return;
        NavBarState config = ((FloatingNavigationBar) navBar).getConfig();
        if (config != null) {
          Function0<Unit> onBackClick = config.getOnBackClick();
          Unit result = onBackClick != null ? onBackClick.invoke() : null;
        }
        break;
      }
    }
  }

  public NavBarClickListener(int kind, Object navBar) {
    this.kind = kind;
    this.navBar = navBar;
  }
}
