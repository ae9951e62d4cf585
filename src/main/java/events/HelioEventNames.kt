package events

// Helio's player events, under the package name the SDK's handlers import them by.
typealias SeekEvent = com.comcast.helio.subscription.SeekEvent
typealias ManifestDownloadEvent = com.comcast.helio.subscription.ManifestDownloadEvent
typealias SurfaceSizeChangedEvent = com.comcast.helio.subscription.SurfaceSizeChangedEvent
typealias VideoSizeChangedEvent = com.comcast.helio.subscription.VideoSizeChangedEvent
typealias WarningEvent = com.comcast.helio.subscription.WarningEvent
