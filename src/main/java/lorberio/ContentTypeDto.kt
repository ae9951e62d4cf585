/*
 * Lists the content kinds that a serialized payload can name, and maps each JSON string to a
 * Kotlin constant. Each wire value is a slash-separated path that starts with ASSET or CATALOGUE,
 * and the later segments narrow the kind.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * By default, kotlinx.serialization rejects a decoded string that matches none of these serial
 * names instead of picking a constant.
 */
@Serializable
@SerialName("com.dortano.backend.lorberio.dto.ContentTypeDto")
enum class ContentTypeDto {
    /**
     * Only the serial names are written and read, so renaming a constant leaves the JSON
     * unchanged.
     */
    @SerialName("ASSET/EPISODE")
    Episode,

    @SerialName("ASSET/LINEAR")
    Linear,

    @SerialName("ASSET/LINEAR/EPG")
    LinearEpg,

    @SerialName("ASSET/LINEAR_SLOT")
    LinearSlot,

    @SerialName("ASSET/PROGRAMME")
    Programme,

    @SerialName("ASSET/SHORTFORM/BLOOPER")
    ShortformBlooper,

    @SerialName("ASSET/SHORTFORM/CLIP")
    ShortformClip,

    @SerialName("ASSET/SHORTFORM/FEATURETTE")
    ShortformFeaturette,

    @SerialName("ASSET/SHORTFORM/NARRATIVE")
    ShortformNarrative,

    @SerialName("ASSET/SHORTFORM/PRESENTATION")
    ShortformPresentation,

    @SerialName("ASSET/SHORTFORM/PRESS")
    ShortformPress,

    @SerialName("ASSET/SHORTFORM/PROMOTION")
    ShortformPromotion,

    @SerialName("ASSET/SHORTFORM/TEASER")
    ShortformTeaser,

    @SerialName("ASSET/SHORTFORM/THEATRICAL")
    ShortformTheatrical,

    @SerialName("ASSET/SLE")
    SingleLiveEvent,

    @SerialName("CATALOGUE/COLLECTION")
    Collection,

    @SerialName("CATALOGUE/GROUP")
    Group,

    @SerialName("CATALOGUE/LINK")
    Link,

    @SerialName("CATALOGUE/LIVE_TILE")
    LiveTile,

    @SerialName("CATALOGUE/SEASON")
    Season,

    @SerialName("CATALOGUE/SERIES")
    Series,

    @SerialName("")
    Unknown,
}
