/*
 * Fixed warning line framed by asterisks, returned as log text; it holds no state.
 */
package app

import kotlin.jvm.functions.Function0

/** Warning banner */
object WarningBannerLog : Function0<String> {
    override fun invoke() = "**                        !! WARNING !!                         **"
}
