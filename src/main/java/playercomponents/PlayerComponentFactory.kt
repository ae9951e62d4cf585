package playercomponents

/** Helio's player component factory, under the package name the engine item imports it by. */
typealias PlayerComponentFactory = com.comcast.helio.api.player.PlayerComponentFactory
