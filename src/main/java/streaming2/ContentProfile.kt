/*
 * Describes a resolved stream: its provider, its window size, up to two variant manifest URLs and
 * its audio codecs. Instances compare by value over all five fields, and hashCode follows the same
 * fields, so equal profiles hash alike. The two URL helpers only alias the min and max variant
 * fields. The shortest-window variant is the original manifest, and the longest one is the full
 * event.
 */
package streaming2

/**
 * Only the provider and the window are required. The URLs default to null and the codecs to an
 * empty list.
 */
public class ContentProfile(

    public val streamingProvider: StreamingProvider,
    public val windowDuration: ContentDetails,
    public val minDurationVariantUrl: String? = null,
    public val maxDurationVariantUrl: String? = null,
    public val audioCodecs: List<String> = listOf()

) {

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is ContentProfile) return false

        if (streamingProvider != other.streamingProvider) return false

        if (windowDuration != other.windowDuration) return false

        if (minDurationVariantUrl != other.minDurationVariantUrl) return false

        if (maxDurationVariantUrl != other.maxDurationVariantUrl) return false

        // List equality depends on order, so the same codecs in a different order make profiles
        // unequal.
        if (audioCodecs != other.audioCodecs) return false

        return true
    }

    /**
     * Each field is folded in with a factor of 31, and a null URL adds 0. For example, with null
     * URLs and empty codecs the result is 31·(31·(31·(31·p + w))) + 1, where p and w are the
     * provider and window hashes and 1 is the empty list's hash.
     */
    override fun hashCode(): Int {
        var result = streamingProvider.hashCode()
        result = 31 * result + windowDuration.hashCode()
        result = 31 * result + (minDurationVariantUrl?.hashCode() ?: 0)
        result = 31 * result + (maxDurationVariantUrl?.hashCode() ?: 0)
        result = 31 * result + audioCodecs.hashCode()
        return result
    }

    /**
     * The printed label is SolvaRiaInfo, not ContentProfile, so logs show that name.
     */
    override fun toString(): String {
        return "SolvaRiaInfo(" +
                "streamingProvider=$streamingProvider, " +
                "windowDuration=$windowDuration, " +
                "minDurationVariantUrl=$minDurationVariantUrl, " +
                "maxDurationVariantUrl=$maxDurationVariantUrl, " +
                "audioCodecs=$audioCodecs" +
                ")"
    }

    /** The manifest of the stream as published, with the shortest window: the min-duration variant. */
    public fun originalManifestUrl(): String? = minDurationVariantUrl

    /** The manifest holding the whole event: the max-duration variant. */
    public fun fullEventManifestUrl(): String? = maxDurationVariantUrl
}
