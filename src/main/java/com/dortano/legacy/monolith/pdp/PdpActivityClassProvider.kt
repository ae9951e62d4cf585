/*
 * Gives callers the KClass of PdpActivity through one object function.
 */
package com.dortano.legacy.monolith.pdp

import kotlin.reflect.KClass

object PdpActivityClassProvider {
    fun getActivityClass(): KClass<*> {
        return PdpActivity::class
    }
}
