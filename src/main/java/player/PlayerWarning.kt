package player

/** The warning addons are told of (AddonCallbacks): the SDK's player warning. */
typealias PlayerWarning = com.sky.core.player.sdk.exception.PlayerWarning
