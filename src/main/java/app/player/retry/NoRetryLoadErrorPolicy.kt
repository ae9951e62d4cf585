/*
 * Load error policy whose answers ask for no retry of any load, while fallback selection stays
 * with the default policy.
 */
package app.player.retry

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

class NoRetryLoadErrorPolicy : DelegatingLoadErrorPolicy(DefaultLoadErrorHandlingPolicy()) {

    /**
     * Zero is returned for every data type, whatever the delegate would say.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int): Int = 0

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        // unset delay: the load is not retried
        return -9223372036854775807L
    }

    private companion object
}
