/*
 * Runnable with two actions on the owner's MyUserDeltaManagerImpl: kind 0 reruns checkUserDelta()
 * at once, and kind 1 first raises retryDelayMs and then reruns it.
 */
package unnamed;

import app.premium.MyUserDeltaManagerImpl;

public final class MonitorBackoffTask implements Runnable {
  // selects which of the merged actions run() performs
  public final int kind;
  public final Object owner;

  @Override
  public final void run() {
    switch (kind) {
      default:
        // A kind other than 0 or 1 ends in a NullPointerException.
        throw null;
      case 0:
        ((RetryOwner) owner).outer.checkUserDelta();
        return;
      case 1:
        // doubles the retry delay, capped at 600000
        MyUserDeltaManagerImpl vm = ((RetryOwner) owner).outer;
        // Example: 400000 doubles to 800000, and min(800000, 600000) leaves 600000.
        vm.retryDelayMs = Math.min(2 * vm.retryDelayMs, 600000L);
        ((RetryOwner) owner).outer.checkUserDelta();
        return;
    }
  }

  public MonitorBackoffTask(int kind, Object owner) {
    this.kind = kind;
    this.owner = owner;
  }
}
