/*
 * Categorizes failures by source; PlayerException carries one and prints its name.
 */
package app.playback.error

enum class ErrorType {
    FRAMEWORK_ERROR,
    DRM_ERROR,
    OVP_ERROR,
    PLAYBACK_DRM_ERROR,
    PLAYBACK_ERROR,
    PLAYBACK_HTTP_ERROR,
    AD_ERROR
}
