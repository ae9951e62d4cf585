/*
 * Says whether DRM key requests go through a delegate, and carries it.
 */
package drm

sealed class DrmAuth {
    data object DrmAuthDisabled : DrmAuth()
    data class DrmAuthEnabled(val drmDelegate: DrmDelegate) : DrmAuth()
}
