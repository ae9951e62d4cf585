package player

/** The error addons are told of (AddonCallbacks): the SDK's player error. */
typealias PlayerError = com.sky.core.player.sdk.exception.PlayerError
