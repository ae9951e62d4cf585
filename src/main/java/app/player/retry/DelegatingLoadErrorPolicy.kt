package app.player.retry

import d5.q_2

abstract class DelegatingLoadErrorPolicy(
    policy: q_2,
) : q_2 {

    /**
     * Calls not overridden are passed to the policy given at construction.
     */
    protected val delegate: q_2 = policy

    override fun b(
        fallbackOptions: q_2.a_2,
        loadErrorInfo: q_2.c_2,
    ): q_2.b_2? {
        // Forwards the fallback choice unchanged.
        return delegate.b(fallbackOptions, loadErrorInfo)
    }
}
