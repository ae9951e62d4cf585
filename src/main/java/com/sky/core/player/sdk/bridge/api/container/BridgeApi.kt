/*
 * A sealed marker type that BridgeSdk implements; any subtype must sit in this module and package.
 */
package com.sky.core.player.sdk.bridge.api.container

sealed interface BridgeApi
