/*
 * Holds ten nullable Long values keyed by short codes, and any of them may be absent.
 */
package app.catalog2

data class Markers(
    val eoi: Long?,
    val eor: Long?,
    val hsi: Long?,
    val hsr: Long?,
    val socr: Long?,
    val soi: Long?,
    val sor: Long?,
    val spi: Long?,
    val spr: Long?,
    val voec: Long?,
)
