package keyvalue

import com.dortano.framework.mparticle.MParticleKey
import configs.Configs

/**
 * Answers each key's text from the app settings' "mparticleKeys" section (by the key's name), or an
 * empty string when the settings do not give it.
 */
class ConfiguredMParticleKeyProvider(
    private val configs: Configs,
) : MParticleKeyProvider {
    override fun get(key: MParticleKey): String = configs.get().mparticleKeys[key.name].orEmpty()
}
