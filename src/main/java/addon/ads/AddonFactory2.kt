/*
 * Declares a single factory method that builds an Addon from a Kodein DI container.
 */
package addon.ads

import com.sky.core.player.addon.common.Addon
import org.kodein.di.DI

interface AddonFactory2 {
    fun createAddon(di: DI): Addon
}
