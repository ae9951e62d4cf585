/*
 * Gathers addon factories for a player by asking seven injected configuration factories, in a
 * fixed order, to create their configurations and collecting the results into one list. The first
 * four calls may return null, and a null result is left out of the list. The last three results
 * are added with no null check. The returned list therefore holds between three and seven entries,
 * ordered as the calls are made.
 */
package priririo

import addon.ads.AddonFactory2
import app.player.analytics.AdobeConfigFactory as AdobePlayerAddonConfiguration
import app.player.analytics.ComscoreConfigFactory as ComscoreAddonConfiguration
import app.player.analytics.ConvivaConfigFactory as ConvivaAddonConfiguration
import app.player.analytics.ConvivaEcoConfigFactory as ConvivaEcoAddonConfiguration
import app.player.analytics.NielsenConfigFactory as NielsenAddonConfiguration
import app.player.analytics.OpenMeasurementConfigFactory as OpenMeasurementConfiguration
import app.player.analytics.WatermarkConfigFactory as WatermarkPlayerAddonConfiguration
import app.downloads.source.ItemsSource

internal class PririRioProvider(
    private val nielsenAddonConfiguration: NielsenAddonConfiguration,
    private val convivaAddonConfiguration: ConvivaAddonConfiguration,
    private val convivaEcoAddonConfiguration: ConvivaEcoAddonConfiguration,
    private val comscoreAddonConfiguration: ComscoreAddonConfiguration,
    private val openMeasurementConfiguration: OpenMeasurementConfiguration,
    private val adobePlayerAddonConfiguration: AdobePlayerAddonConfiguration,
    private val watermarkPlayerAddonConfiguration: WatermarkPlayerAddonConfiguration
) : ItemsSource {

    override suspend fun loadItems(): List<AddonFactory2> = buildList {
        // A null here only means there is no entry for this factory; the later calls still run and
        // keep their relative order.
        nielsenAddonConfiguration.createConfiguration()?.let {
            add(it)
        }
        convivaAddonConfiguration.createConfiguration()?.let {
            add(it)
        }
        convivaEcoAddonConfiguration.createConfiguration()?.let {
            add(it)
        }
        watermarkPlayerAddonConfiguration.createConfiguration()?.let {
            add(it)
        }
        add(comscoreAddonConfiguration.createConfiguration())
        add(openMeasurementConfiguration.createConfiguration())
        add(adobePlayerAddonConfiguration.createConfiguration())
    }
}
