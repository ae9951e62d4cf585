package priririo

import addon.ads.AddonFactory2
import addonconfiguration.AdobePlayerAddonConfiguration
import addonconfiguration.ComscoreAddonConfiguration
import addonconfiguration.ConvivaAddonConfiguration
import addonconfiguration.ConvivaEcoAddonConfiguration
import addonconfiguration.NielsenAddonConfiguration
import addonconfiguration.OpenMeasurementConfiguration
import addonconfiguration.WatermarkPlayerAddonConfiguration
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

    /**
     * Builds the addon factories in a fixed order. The first four configurations may return null
     * and are then left out. Comscore, open measurement and Adobe are always added, so the list
     * never holds fewer than three entries.
     */
    override suspend fun loadItems(): List<AddonFactory2> = buildList {
        nielsenAddonConfiguration.createAddon()?.let {
            add(it)
        }
        convivaAddonConfiguration.createAddon()?.let {
            add(it)
        }
        convivaEcoAddonConfiguration.createAddon()?.let {
            add(it)
        }
        // The watermark addon is optional like the three before it. It is added only when its
        // configuration returns a factory.
        watermarkPlayerAddonConfiguration.createAddon()?.let {
            add(it)
        }
        // These three are added without a null check, so their createAddon results are not
        // nullable here.
        add(comscoreAddonConfiguration.createAddon())
        add(openMeasurementConfiguration.createAddon())
        add(adobePlayerAddonConfiguration.createAddon())
    }
}
