/*
 * Runnable with two actions on the owner's PremiumManager: kind 0 calls onUpdate() at once, and
 * kind 1 first raises retryDelayMs and then calls onUpdate().
 */
package unnamed;

import app.premium.PremiumManager;

public final class ServiceBackoffTask implements Runnable {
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
        ((PremiumRetryOwner) owner).outer.onUpdate();
        return;
      case 1:
        // doubles the retry delay, capped at 600000
        PremiumManager vm = ((PremiumRetryOwner) owner).outer;
        // Example: 350000 doubles to 700000, and min(700000, 600000) leaves 600000.
        vm.retryDelayMs = Math.min(2 * vm.retryDelayMs, 600000L);
        ((PremiumRetryOwner) owner).outer.onUpdate();
        return;
    }
  }

  public ServiceBackoffTask(int kind, Object owner) {
    this.kind = kind;
    this.owner = owner;
  }
}
