/*
 * Forwards identity and opt-out calls to the mParticle Kochava kit, using the static kit call for
 * the identity link and the active kit instance for opt-out.
 */
package com.dortano.framework.kochava

import com.mparticle.kits.KochavaKit
import com.dortano.framework.mparticle.provider.MParticleGateway

class MParticleKochavaAdapter(
    private val mParticle: MParticleGateway
) : KochavaIdentityLink {
    /**
     * Returns null when the kit is inactive or the instance is not a KochavaKit.
     */
    private fun getKochavaKit(): KochavaKit? {
        // 37 is the mParticle kit id of the Kochava kit
        if (mParticle.isKitActive(37)) {
            val kit = mParticle.getKitInstance(37)

            if (kit is KochavaKit) {
                return kit
            }
        }

        return null
    }

    override fun setIdentityLink(identityLink: Map<String, String>) {
        KochavaKit.setIdentityLink(identityLink)
    }

    override fun setOptOut(optOut: Boolean) {
        // With no active kit, the opt-out value is silently dropped.
        getKochavaKit()?.setOptOut(optOut)
    }
}
