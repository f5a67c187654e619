/*
 * One-argument Kotlin callback for a Result<Place>. It reaches the ImageCapturePresenter through
 * the request object and reads the EditPlaceInput owner only on success. Kinds 0 and 1 carry out
 * identical steps.
 */
package unnamed;

import app.model2.EditPlaceInput;
import app.model2.Place;
import app.result.ErrorResult;
import app.result.Result;
import app.result.SuccessResult;
import app.home.BitmapLoadedHandler;
import app.home.ImageCapturePresenter;
import app.ui.screen.BaseScreen;
import app.ui.screen.MapOverlayController;
import app.ui.contract.ImageView2;
import app.ui.contract.ScreenView;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * On success this takes the host back to the input's back-stack entry. On failure it shows the error and
 * passes LOADED to the presenter's load state.
 */
public final class LoadResultHandler extends Lambda<Unit> implements Function1<Result<Place>, Unit> {
  // selects which of the merged callbacks invoke() performs
  public final int kind;
  /**
   * Must be an EditPlaceInput; only the success branch reads it, for its pop-back-stack fragment.
   */
  public final Object owner;
  /**
   * Must be a BitmapLoadedHandler; both branches reach the presenter's host, view and state
   * through it.
   */
  public final Object request;
  public final Object extra;

  @Override
  public final Unit invoke(Result<Place> p1) {
    // LOADED is looked up once before the switch and used only by the error branches.
    ImageCapturePresenter.CaptureState loaded = ImageCapturePresenter.CaptureState.LOADED;
    switch (kind) {
      default:
        throw null;
      case 0: {
        Result result = (Result) p1;
        if (result instanceof SuccessResult) {
          Place place = (Place) ((SuccessResult) result).getValue();
          BaseScreen host = ((BitmapLoadedHandler) request).getPresenter().getHost();
          ((MapOverlayController) host).hasPermission(((EditPlaceInput) owner).getPopBackStackFragment());
        } else {
          // A Result that is neither SuccessResult nor ErrorResult throws
          // NoWhenBranchMatchedException, as an exhaustive Kotlin when does.
          if (!(result instanceof ErrorResult)) {
            throw new NoWhenBranchMatchedException();
          }
          Exception error = ((ErrorResult) result).getException();
          // The view must be an ImageView2. The exception is shown before the state is set to
          // LOADED.
          ScreenView view = ((BitmapLoadedHandler) request).getPresenter().getView();
          ((ImageView2) view).showException(error);
          ((BitmapLoadedHandler) request).getPresenter().getState().setValue(loaded);
        }
        return Unit.INSTANCE;
      }
      // Repeats kind 0 step for step, so both kinds act the same on any result.
      case 1: {
        Result result = (Result) p1;
        if (result instanceof SuccessResult) {
          Place place = (Place) ((SuccessResult) result).getValue();
          BaseScreen host = ((BitmapLoadedHandler) request).getPresenter().getHost();
          ((MapOverlayController) host).hasPermission(((EditPlaceInput) owner).getPopBackStackFragment());
        } else {
          if (!(result instanceof ErrorResult)) {
            throw new NoWhenBranchMatchedException();
          }
          Exception error = ((ErrorResult) result).getException();
          ScreenView view = ((BitmapLoadedHandler) request).getPresenter().getView();
          ((ImageView2) view).showException(error);
          ((BitmapLoadedHandler) request).getPresenter().getState().setValue(loaded);
        }
        return Unit.INSTANCE;
      }
    }
  }

  public LoadResultHandler(int kind, Object owner, Object request, Object extra) {
    // Arity 1 matches invoke(Result<Place>).
    super(1);
    this.kind = kind;
    this.owner = owner;
    this.request = request;
    this.extra = extra;
  }
}
