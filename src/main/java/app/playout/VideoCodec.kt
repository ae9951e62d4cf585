/*
 * Lists seven codec constants, including Unknown, with no fields or behaviour.
 */
package app.playout

enum class VideoCodec {
    AVCI, DVCPRO100, IMX50, H264, H265, WMV, Unknown
}
