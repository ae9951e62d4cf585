package app.schedule.model

/**
 * Each constant carries a slash-separated type path grouped under an ASSET or CATALOGUE prefix;
 * value is private, so only code inside the enum can read it.
 */
enum class ContentType(private val value: String) {
    Episode("ASSET/EPISODE"),
    Linear("ASSET/LINEAR"),
    LinearEpg("ASSET/LINEAR/EPG"),
    LinearSlot("ASSET/LINEAR_SLOT"),
    Programme("ASSET/PROGRAMME"),
    ShortformBlooper("ASSET/SHORTFORM/BLOOPER"),
    ShortformClip("ASSET/SHORTFORM/CLIP"),
    ShortformFeaturette("ASSET/SHORTFORM/FEATURETTE"),
    ShortformNarrative("ASSET/SHORTFORM/NARRATIVE"),
    ShortformPresentation("ASSET/SHORTFORM/PRESENTATION"),
    ShortformPress("ASSET/SHORTFORM/PRESS"),
    ShortformPromotion("ASSET/SHORTFORM/PROMOTION"),
    ShortformTeaser("ASSET/SHORTFORM/TEASER"),
    ShortformTheatrical("ASSET/SHORTFORM/THEATRICAL"),
    SingleLiveEvent("ASSET/SLE"),
    Collection("CATALOGUE/COLLECTION"),
    Group("CATALOGUE/GROUP"),
    Link("CATALOGUE/LINK"),
    LiveTile("CATALOGUE/LIVE_TILE"),
    Season("CATALOGUE/SEASON"),
    Series("CATALOGUE/SERIES"),
    /**
     * Unknown is the only constant whose path is empty, so it shares no prefix with the others.
     */
    Unknown("");

    /**
     * The empty companion lets extension members be declared on ContentType.Companion elsewhere.
     */
    companion object
}
