package addon.ads

import com.sky.core.player.addon.common.session.AddonName

/**
 * Service provider that exposes an addon name for identification.
 */
interface NamedAddon : AddonFactory2 {
    val addonName: AddonName
}

/** The addon manager's action type under the name its delegate imports it by. */
typealias AddonManagerAction = com.sky.core.player.addon.common.AddonManagerAction
