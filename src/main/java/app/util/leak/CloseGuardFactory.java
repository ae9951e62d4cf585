/*
 * Returns a fresh android.util.CloseGuard on each call, keeping no state between calls.
 */
package app.util.leak;

import android.util.CloseGuard;

public final class CloseGuardFactory {
  public static CloseGuard createCloseGuard() {
    return new CloseGuard();
  }
}
