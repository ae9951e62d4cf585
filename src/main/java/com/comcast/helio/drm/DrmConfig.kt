package com.comcast.helio.drm

/** Helio's DRM configuration for a load or an offline licence (one class: app.drm.DrmSessionConfig). */
typealias DrmConfig = app.drm.DrmSessionConfig

/** Helio's DRM key system (one enum: app.drm.DrmScheme; its UUID is DrmScheme.uuid). */
typealias KeySystem = app.drm.DrmScheme
