package profiles.mapping

import app.config2.ValueProvider
import app.profile.settings.Persona
import app.provider.Provider2
import com.galratec.feature.profiles.ui.whoswatching.components.PersonaUiModel
import appconfig.AppConfig

/**
 * Default implementation of [ProfileComponentMapper].
 *
 * @param avatarFallbackProvider The [ValueProvider] that supplies the fallback avatar
 * id of a [Persona]
 * @param configs Provider of the [AppConfig] that contains the avatar configurations
 */
internal class DefaultProfileComponentMapper(
    private val avatarFallbackProvider: ValueProvider,
    private val configs: Provider2<AppConfig>,
) : ProfileComponentMapper {

    /**
     * The config is read from the provider on every call, so a mapping always uses the AppConfig
     * current at that moment.
     */
    override fun toComponent(persona: Persona): PersonaUiModel = persona.toWhosWatchingItem(
        avatarFallbackProvider = avatarFallbackProvider,
        configurations = configs.get(),
    )
}
