/*
 * Singleton message supplier logged before locally stored geofences are deleted.
 */
package app

internal object GeofenceDeleteLog : Function0<String> {
    override fun invoke(): String = "Deleting locally stored geofences."
}
