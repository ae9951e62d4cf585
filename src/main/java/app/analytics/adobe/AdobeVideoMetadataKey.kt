/*
 * Enumerates lowercase analytics key strings for video metadata such as identifiers, air date,
 * categories, program, season, episode and title.
 */
package app.analytics.adobe

/**
 * Each constant's key property is the exact map key reported; the constant name is not sent.
 */
internal enum class AdobeVideoMetadataKey(val key: String) {
    VideoGuid("videoguid"),
    VideoAirDate("videoairdate"),
    VideoSubCat1("videosubcat1"),
    VideoSubCat2("videosubcat2"),
    VideoSport("videosport"),
    VideoLeague("videoleague"),
    VideoNetwork("videonetwork"),
    VideoScreen("videoscreen"),
    VideoProgram("videoprogram"),
    VideoSeason("videoseason"),
    VideoEpNumber("videoepnumber"),
    VideoTitle("videotitle"),
    VideoCallSign("videocallsign"),
    VideoClipType("videocliptype"),
    VideoMvpd("videomvpd"),
    VideoTmsId("videotmsid"),
    VideoPvid("videopvid")
}
