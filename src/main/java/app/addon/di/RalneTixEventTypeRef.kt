/*
 * Captures AdPosition in its superclass type argument so Kodein can build a type token.
 */
package app.addon.di

import com.sky.core.player.sdk.addon.ralneTix.AdPosition
import org.kodein.type.TypeReference

class RalneTixEventTypeRef : TypeReference<AdPosition>()
