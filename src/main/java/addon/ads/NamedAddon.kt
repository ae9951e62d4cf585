/*
 * Extends AddonFactory2 with an addon name that identifies the addon.
 */
package addon.ads

import com.sky.core.player.addon.common.session.AddonName

interface NamedAddon : AddonFactory2 {
    val addonName: AddonName
}
