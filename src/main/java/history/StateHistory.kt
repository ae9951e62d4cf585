package history

/** The history of player states, under the package name the seek controller imports it by. */
typealias StateHistory = com.sky.core.player.sdk.sessionController.StateHistory
