package com.sky.core.player.addon.common.session

/** Addons take the session's user data under this name; it is the SDK's UserMetadata. */
typealias UserMetadata = com.sky.core.player.sdk.data.UserMetadata
