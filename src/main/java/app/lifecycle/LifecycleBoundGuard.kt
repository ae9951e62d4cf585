/*
 * A once-guard that registers itself with the owner's lifecycle when constructed, so each resume
 * resets the guard.
 */
package app.lifecycle

import androidx.lifecycle.LifecycleOwner

public class LifecycleBoundGuard(lifecycleOwner: LifecycleOwner) : OnceGuard() {
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }
}
