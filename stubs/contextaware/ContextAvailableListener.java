// Stand-in for androidx.activity's OnContextAvailableListener under a renamed package (no registry
// serves it under this name). It is AndroidX's own listener: the activity calls
// onContextAvailable(Context) when its context becomes available.
package contextaware;

import androidx.activity.contextaware.OnContextAvailableListener;

public interface ContextAvailableListener extends OnContextAvailableListener {
}
