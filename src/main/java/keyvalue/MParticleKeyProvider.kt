package keyvalue

import com.dortano.framework.mparticle.MParticleKey

/**
 * The text sent to mParticle for each tracking key (event names, attribute names and fixed values).
 */
interface MParticleKeyProvider {
    fun get(key: MParticleKey): String
}
