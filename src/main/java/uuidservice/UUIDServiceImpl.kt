package uuidservice

/** The SDK's UUID service, under the package name the injector imports it by. */
typealias UUIDServiceImpl = com.sky.core.player.sdk.uuid.UUIDServiceImpl
