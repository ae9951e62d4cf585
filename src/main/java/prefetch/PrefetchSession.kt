/*
 * Models a prefetch session as an id, an optional status and an optional session item. The id
 * wraps a nullable provider variant id and is valid only when that string is non-null and not
 * blank, so the empty factories build invalid ids and sessions.
 */
package prefetch

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.player.legacy.model.session.CoreSessionItem

@Instrumented
data class PrefetchSession(
    val id: PrefetchSessionId,
    val status: PrefetchStatus?,
    val coreSessionItem: CoreSessionItem?,
) {
    @Instrumented
    data class PrefetchSessionId(private val providerVariantId: String?) {
        /**
         * Calls func only when the id is valid and returns null otherwise, so a null result can
         * come from either case.
         */
        suspend fun <T : Any> runIfValid(func: suspend (PrefetchSessionId) -> T?): T? {
            return if (isValid) {
                func.invoke(this)
            } else {
                null
            }
        }

        val isValid get() = providerVariantId.isNotNullOrBlank()

        override fun toString(): String {
            return providerVariantId.toString()
        }

        @Instrumented
        companion object {
            /**
             * Only OVP session items supply a variant id; any other item type yields an invalid
             * empty id.
             */
            fun fromSessionItem(coreSessionItem: CoreSessionItem): PrefetchSessionId =
                when (coreSessionItem) {
                    is CoreSessionItem.CoreOvpSessionItem -> PrefetchSessionId(coreSessionItem.providerVariantId)
                    else -> empty()
                }

            fun empty() = PrefetchSessionId(null)
        }
    }

    enum class PrefetchStatus {
        PREFETCHING, PAUSED, READY, FINISHED
    }

    @Instrumented
    companion object {
        fun empty() = PrefetchSession(PrefetchSessionId.empty(), null, null)
    }
}
