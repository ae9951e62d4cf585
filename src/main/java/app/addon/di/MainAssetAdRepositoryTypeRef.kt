/*
 * Captures RalneTixMainAssetAdRepository; MainAssetAdRepositoryProvider reads its superType to
 * build the lookup token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixMainAssetAdRepository
import org.kodein.type.TypeReference

class MainAssetAdRepositoryTypeRef : TypeReference<RalneTixMainAssetAdRepository>()
