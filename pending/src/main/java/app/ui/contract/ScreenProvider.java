package app.ui.contract;

/**
 * Gives a screen access to the objects returned by the three getters below.
 */
public interface ScreenProvider {

    x.o.b.c0_2 getRouter();

    x.r.i getStore();

    x.r.n getScope();
}
