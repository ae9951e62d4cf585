/*
 * Fixed warning text used when required content card fields fall back to defaults.
 */
package app

import kotlin.jvm.functions.Function0

object ContentCardsDefaultsLog : Function0<String> {
    override fun invoke() = "Error getting required content cards fields. Using defaults."
}
