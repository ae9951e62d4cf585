package app.badging

/**
 * The type of content.
 */
public enum class ContentType2 {
    /** Episode */
    Episode,
    /** Linear */
    Linear,
    /** LinearEpg */
    LinearEpg,
    /** LinearSlot */
    LinearSlot,
    /** Programme */
    Programme,
    /** ShortformBlooper */
    ShortformBlooper,
    /** ShortformClip */
    ShortformClip,
    /** ShortformFeaturette */
    ShortformFeaturette,
    /** ShortformNarrative */
    ShortformNarrative,
    /** ShortformPresentation */
    ShortformPresentation,
    /** ShortformPress */
    ShortformPress,
    /** ShortformPromotion */
    ShortformPromotion,
    /** ShortformTeaser */
    ShortformTeaser,
    /** ShortformTheatrical */
    ShortformTheatrical,
    /** SingleLiveEvent */
    SingleLiveEvent,
    /** Collection */
    Collection,
    /** Group */
    Group,

    /** Link */
    Link,

    /**
     * Only entry here without its own doc comment; unlike Image types, unmatched content types
     * have no lookup fallback.
     */
    LiveTile,
    /** Season */
    Season,
    /** Series */
    Series,
    /** Unknown */
    Unknown,
}
