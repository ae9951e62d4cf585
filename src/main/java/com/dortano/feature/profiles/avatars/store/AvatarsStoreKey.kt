package com.dortano.feature.profiles.avatars.store

/** The avatars store's key: the avatars' address, so equal addresses share the cached avatars. */
data class AvatarsStoreKey(val url: String)
