/*
 * Names the DRM kinds a session item can declare, including None.
 */
package app.player3

enum class DrmType {
    PlayReady,
    Widevine,
    VGC,
    None
}
