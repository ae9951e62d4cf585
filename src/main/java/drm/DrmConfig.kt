package drm

/** The DRM settings a playback load takes (one class: app.drm.DrmSessionConfig, which the player provider uses). */
typealias DrmConfig = app.drm.DrmSessionConfig
