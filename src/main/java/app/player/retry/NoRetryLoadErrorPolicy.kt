package app.player.retry

import d5.l_2
import d5.q_2

class NoRetryLoadErrorPolicy : DelegatingLoadErrorPolicy(l_2()) {

    /**
     * Zero retries for every data type.
     */
    override fun c(dataType: Int): Int = 0

    /**
     * This is Long.MIN_VALUE + 1, the unset value.
     */
    override fun d(loadErrorInfo: q_2.c_2): Long {
        // unset delay: the load is not retried
        return -9223372036854775807L
    }

    private companion object
}
