package drm

// Media3's DRM classes, under the package name the offline-licence code imports them by.
typealias MediaDrmCallback = androidx.media3.exoplayer.drm.MediaDrmCallback
typealias HttpMediaDrmCallback = androidx.media3.exoplayer.drm.HttpMediaDrmCallback
typealias DrmSessionEventListener = androidx.media3.exoplayer.drm.DrmSessionEventListener
typealias OfflineLicenseHelper = androidx.media3.exoplayer.drm.OfflineLicenseHelper
