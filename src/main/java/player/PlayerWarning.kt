package player

/** The warning addons are told of (AddonCallbacks), the same class the addon listeners take. */
typealias PlayerWarning = app.player.errors.PlayerWarning
