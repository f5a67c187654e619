/*
 * Callable that, when run, calls h.f with the view's context and the stored resource id, passing
 * h.i's value for that id when the view's flag t is set and null otherwise.
 */
package e.b.a;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

import java.util.concurrent.Callable;

public class e_2 implements Callable {
    public final LottieAnimationView b;
    public final int a;

    public e_2(LottieAnimationView view, int resId) {
        b = view;
        a = resId;
    }

    @Override
    public Object call() {
        LottieAnimationView view = this.b;
        s<g> result;
        if (view.t) {
            Context context = view.getContext();
            int resId = this.a;
            result = h.f(context, resId, h.i(context, resId));
        } else {
            result = h.f(view.getContext(), this.a, null);
        }
        return result;
    }
}
