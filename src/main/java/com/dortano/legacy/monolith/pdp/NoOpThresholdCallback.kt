package com.dortano.legacy.monolith.pdp

/**
 * A no-op implementation of [ThresholdCallback].
 */
class NoOpThresholdCallback : ThresholdCallback {
    /**
     * Ignores every call, for callers that need no threshold reaction.
     */
    override fun onThresholdReached() {}
}
