/*
 * Fragment already declares these three public methods, so its subclasses can implement this
 * directly.
 */
package app.ui.contract;

public interface ScreenProvider {

    androidx.fragment.app.FragmentManager getChildFragmentManager();

    androidx.lifecycle.Lifecycle getLifecycle();

    androidx.lifecycle.LifecycleOwner getViewLifecycleOwner();
}
