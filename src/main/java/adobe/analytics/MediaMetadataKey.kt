/*
 * Names the media metadata fields as enum entries, each holding the exact string sent as its key.
 * MetadataBuilder puts its own prefix in front of each one, so Coppa with prefix p becomes
 * p.media_metadata.coppa. Renaming an entry leaves the reported key unchanged, but editing its
 * string changes the key.
 */
package adobe.analytics

/**
 * Keys of the Adobe media metadata map
 */
enum class MediaMetadataKey(internal val keyName: String) {
    PvId("media_metadata.pvid"),
    Coppa("media_metadata.coppa"),
    PlayerVersion("media_metadata.playerversion"),
    Screen("media_metadata.screen"),
    SubType("media_metadata.subtype"),
    VideoLeague("media_metadata.videoleague"),
    VideoSport("media_metadata.videosport"),
    VideoDate("media_metadata.videodate"),
    VideoDay("media_metadata.videoday"),
    VideoHour("media_metadata.videohour"),
    VideoMinute("media_metadata.videominute"),
    VideoTimeZone("media_metadata.videotimezone"),
    VideoCallSign("media_metadata.videocallsign"),
    VideoExperience("media_metadata.videoexperience"),
    VideoInitiate("media_metadata.videoinitiate"),
    VideoPlayList("media_metadata.videoplaylist"),
    Platform("media_metadata.platform"),
    ExperienceId("media_metadata.experienceid"),
    VideoSponsor("media_metadata.videosponsor"),
    AppVersion("media_metadata.appversion"),
    AppName("media_metadata.appname"),
    VideoMvpd("media_metadata.videomvpd"),
    VideoPassGuid("media_metadata.videopassguid"),
    VideoSearchTitle("media_metadata.videosearchtitle"),
    VideoTmsId("media_metadata.videotmsid"),
    StreamId("media_metadata.streamid"),
    VideoItemNumber("media_metadata.videoitemnumber"),
    VideoCuration("media_metadata.videocuration"),
    VideoStatus("media_metadata.videostatus")
}
