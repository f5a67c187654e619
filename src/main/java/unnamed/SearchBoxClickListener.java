/*
 * Click listener for a SearchBox. Kind 0 runs the search-clicked action. Kind 1 clears the typed
 * name while the box is in SEARCHING mode and then runs the deleted action. An action that is not
 * set is skipped.
 */
package unnamed;

import android.view.View;

import com.evtadex.sister.component.NameEditTextChecker;
import com.evtadex.sister.component.SearchBox;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchBoxClickListener implements View.OnClickListener {
  // selects which of the merged listeners onClick() performs
  public final int kind;
  public final Object searchBox;

  @Override
  public final void onClick(View v) {
    switch (kind) {
      default:
        throw null;
      case 0: {
        Function0<Unit> onSearchClickedListener = ((SearchBox) searchBox).getOnSearchClickedListener();
        // The ternary only guards against a missing action; its result is not used.
        Unit result = onSearchClickedListener != null ? onSearchClickedListener.invoke() : null;
        return;
      }
      case 1: {
        // In any other view type the name is kept, but the deleted action still runs.
        if (((SearchBox) searchBox).viewType == SearchBox.ViewType.SEARCHING) {
          NameEditTextChecker netSearch = ((SearchBox) searchBox).getMNetSearch();
          netSearch.setName("");
        }
        Function0<Unit> onDeletedListener = ((SearchBox) searchBox).getOnDeletedListener();
        Unit result = onDeletedListener != null ? onDeletedListener.invoke() : null;
        return;
      }
    }
  }

  public SearchBoxClickListener(int kind, Object searchBox) {
    this.kind = kind;
    this.searchBox = searchBox;
  }
}
