package com.sky.core.player.sdk.addon.adobe

@Suppress("EnumEntryName")
enum class AdobeVideoMetadataKey(val key: String) {

    /** Compound expression used for setting/updating Google Tag Manager data layer values. */
    Gtm("videogtm"),

    /** Sport category for linear streams. */
    SportCategory("videoSport"),

    /** The name of the league/conference being viewed. */
    SportLeague("videoLeague"),

    /** The name of the stream Network. */
    Network("videoNetwork"),

    /** The title of the program. */
    Program("videoProgram"),

    /** Content’s season number if the video is part of a series. */
    SeasonNumber("videoSeason"),

    /** The episode number of the current video if the video is part of a series. */
    EpisodeNumber("videoEpisode"),

    /** The title (description) of the current video. */
    EpisodeTitle("videoEpisodeTitle"),

    /** Status of the current stream. */
    Status("videostatus"),

    /** Describes a logical subclassification of the content type */
    StreamSubType("subtype"),

    /** List of genres that are associated to the content. */
    Genre("genre"),

    /** Audio language code for the content currently being played */
    Language("language"),

    /**
     * Separate from Language; onChapterStart sends this key only after setLanguage.
     */
    VideoLanguage("videolanguage"),

    /** How the video was initiated. */
    VideoInitiate("videoinitiate"),

    /** Video play context. */
    VideoExperience("videoexperience"),

    /** Type of play list. */
    VideoPlaylist("videoplaylist"),

    /** Position in the curated list. */
    VideoItemNumber("videoitemnumber"),

    /**
     * As with every key here, the string is the reported name, so changing it renames the field.
     */
    VideoCuration("videocuration"),

    VideoSponsor("videosponsor"),

    /** Children's Online Privacy Protection Act */
    CoppaApplies("coppa"),

    /** Channel name. */
    Channel("channel"),

    /** Content name. */
    Name("name"),

    /** Date when the asset was first broadcasted */
    FirstAirDate("videoFirstAirDate"),

    /** Published Date / Broadcast Date. */
    PublishDate("videoPubDate"),

    /** Start Unix Epoch time. */
    StartTime("startTime"),

    /** Content type. */
    StreamType("streamType"),

    /**
     * Distinct from AdobeAssetId and StreamId; each string is a separate reported field.
     */
    MediaId("mediaId"),

    /** Media play head position within the content. */
    Position("position"),

    Asset("asset"),

    /** An asset name added as a metadata. */
    AdobeAssetId("a.media.asset"),

    /** Total length of the content in seconds. */
    Length("length"),

    /** ID of the stream being played. */
    StreamId("streamid"),

    /**
     * Key strings are case sensitive, so streamType and streamid are different fields.
     */
    Screen("screen"),

    /** Set of name and value pairs that represent segmentation attributes of the user. */
    DMP("opt.dmp"),

    /**
     * Reported under the exact key string; renaming it changes the field name.
     */
    ServiceProfileId("serviceProfileId"),

    MvtOptimizely("mvtOptimizely"),

    /** User Session ID. */
    VideoPvid("videopvid"),

    /**
     * Key strings here are reported as given; changing one changes the reported name.
     */
    ExperienceId("experienceid")

}
