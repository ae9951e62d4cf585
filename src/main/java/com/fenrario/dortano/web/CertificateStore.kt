package com.fenrario.dortano.web

import dispatch.Decoder
import dispatch.KeyProvider
import dispatch.Seeds

object CertificateStore {

    // Selects a result by index modulo a runtime key; index 1 yields the decoded string.
    private fun routeCall(i: Int, vararg o: Any?): Any? {
        return when (i % (0x4a65877e xor KeyProvider.key())) {
            1 -> Decoder.decode(
                "",
                (Seeds.seed() xor 0x3888).toShort(), (Seeds.seed() xor 0x79ef).toShort()
            )
            else -> null
        }
    }

    fun callRoute(i: Int, vararg o: Any?): Any? = routeCall(i, *o)

    fun getCertificate(): String = routeCall(30551) as String
}
