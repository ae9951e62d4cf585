package playback4

public class PlaybackExperienceInput(

    /**
     * The ID of the asset to retrieve playback experience for. The type of ID is determined by idType parameter.
     */
    public val assetId: String,

    /**
     * Type of asset ID being used in the assetId field.
     */
    public val idType: AssetIdType,
) {
    /**
     * Two inputs are equal only when both assetId and idType match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaybackExperienceInput) return false

        if (assetId != other.assetId) return false
        if (idType != other.idType) return false

        return true
    }

    /**
     * Folds both fields as 31 * assetId hash + idType hash, so equal inputs always hash equally.
     */
    override fun hashCode(): Int {
        var result = assetId.hashCode()
        result = 31 * result + idType.hashCode()
        return result
    }

    override fun toString(): String = "GetPlaybackExperienceInput(assetId=$assetId, idType=$idType)"
}
