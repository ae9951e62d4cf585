/*
 * Fixed log text used when the Play Services location API is absent.
 */
package app

import kotlin.jvm.functions.Function0

object GeofencesUnavailableLog : Function0<String> {
    override fun invoke() = "Google Play Services Location API not found. Geofences not enabled."
}
