/*
 * Models a stream session as either an Original or a modified copy that keeps an Original.
 */
package app.playout

sealed class SsaiSession {

    abstract val streamUrl: String
    abstract val adsUrl: String?

    data class Original(
        override val streamUrl: String,
        override val adsUrl: String? = null
    ) : SsaiSession()

    data class SSAIModified(
        override val streamUrl: String,
        override val adsUrl: String?,
        val originalSession: Original,
        var resultCode: Int
    ) : SsaiSession()

    /**
     * Chained calls reuse originalSession and resultCode, so modified sessions never nest; only an
     * Original starts resultCode at 0.
     */
    fun toModified(streamUrl: String, adsUrl: String?): SSAIModified {
        return when (this) {
            is Original -> SSAIModified(streamUrl, adsUrl, this, 0)
            is SSAIModified -> SSAIModified(streamUrl, adsUrl, this.originalSession, this.resultCode)
        }
    }

}
