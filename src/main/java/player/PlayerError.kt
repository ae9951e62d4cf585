package player

/** The error addons are told of (AddonCallbacks), the same class the addon listeners take. */
typealias PlayerError = app.player.errors.PlayerError
