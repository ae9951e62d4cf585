/*
 * Turns a CTA request into a DorriLor, or null if no config entry's key matches the CTA type or
 * the matching entry has no template. Otherwise the entry's phone or tablet text, chosen by screen
 * class, goes to the repository along with the playout content segments.
 */
package app.render

import app.appinfo.DeviceInfo
import app.navigation.route.DorriLor
import app.provider.Provider2
import cta.CtaUseCase
import eq.AppConfig.TemplatesConfig.ConfigEntry
import eq.AppConfig.TemplatesConfig.TemplateText

internal class RenderInstructionsProvider(
    private val renderInstructionsRepository: VodConcurrencyRepository,
    private val configs: Provider2,
    private val deviceInfo: DeviceInfo
) : CtaUseCase {
    private fun getConfigEntries(): List<ConfigEntry> = configs
        .get().templatesConfig.templates

    // Phones use the phone template; every other screen size uses the tablet one
    private fun selectTemplateText(template: TemplateText): String = when {
        deviceInfo.screenSize == DeviceInfo.ScreenClass.Phone -> template.phone
        else -> template.tablet
    }

    override suspend operator fun invoke(params: CtaUseCase.Params): DorriLor? {
        // The entries come from configs.get() on each call, and if several entries share a key,
        // the first one wins.
        val ctaTextEntry = getConfigEntries().firstOrNull { it.key == params.ctaType }
        val text = ctaTextEntry?.template
        return text?.let {
            renderInstructionsRepository.fetchSegments(
                selectTemplateText(text),
                params
                    .playoutContentSegments
            )
        }
    }
}
