package com.dortano.framework.brazekit

import com.dortano.framework.mparticle.provider.MParticleGateway

// 28 is the kit id checked for the Braze kit.
fun MParticleGateway.isBrazeKitActive(): Boolean = isKitActive(28)
