/*
 * Captures RalneTixMainAssetAdRepository in its superclass, the same target type as
 * MainAssetAdRepositoryTypeRef, for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixMainAssetAdRepository
import org.kodein.type.TypeReference

class MainAssetAdRepositoryTokenRef : TypeReference<RalneTixMainAssetAdRepository>()
