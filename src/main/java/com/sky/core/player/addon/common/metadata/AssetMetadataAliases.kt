package com.sky.core.player.addon.common.metadata

/*
 * Addons take the asset metadata under this package; the model itself is the sealed hierarchy in
 * com.sky.core.player.sdk.common.metadata (the fuller copy: VodMetadata there has programmeId).
 * VodMetadata.kt and EventMetadata.kt beside this file repeat two of its subclasses and stay out
 * of the build.
 */
typealias AssetMetadata = com.sky.core.player.sdk.common.metadata.AssetMetadata
typealias LiveMetadata = com.sky.core.player.sdk.common.metadata.LiveMetadata
typealias VodMetadata = com.sky.core.player.sdk.common.metadata.VodMetadata
typealias EventMetadata = com.sky.core.player.sdk.common.metadata.EventMetadata
