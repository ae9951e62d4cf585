/*
 * Fixed row of asterisks returned as log text; it holds no fields or state.
 */
package app

import kotlin.jvm.functions.Function0

/** Decorative banner line */
object DecorativeBannerLine : Function0<String> {
    override fun invoke() = "****************************************************"
}
