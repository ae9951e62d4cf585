package exception

/** The playback exception, under the package name the DRM module imports it by. */
typealias PlayerException = app.playback.error.PlayerException
