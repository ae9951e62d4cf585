package app.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Ensures that the callback is only called once.
 * The status is reset by default when [onResume] is called.
 */
public abstract class OnceGuard : DefaultLifecycleObserver {
    private val inProgress = AtomicBoolean(false)

    /**
     * Passed to the action so it can re-enable the guard once it finishes.
     */
    private fun createResetAction(): () -> Unit = { this.inProgress.set(false) }

    /**
     * Call this with the desired action to run it only once
     */
    public fun runOnce(
        onClick: (() -> Unit) -> Unit,
    ) {
        // getAndSet checks and claims in one atomic step, so concurrent callers cannot both run
        // the action.
        if (!inProgress.getAndSet(true)) {
            val resetAction = createResetAction()
            onClick.invoke(resetAction)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        inProgress.set(false)
    }
}
