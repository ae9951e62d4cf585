/*
 * Captures PlayerMetadata for a Kodein type token, the same type PlayerMetadataTypeRef captures.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import org.kodein.type.TypeReference

class PlayerMetadataHolderTypeRef : TypeReference<PlayerMetadata>()
