/*
 * Describes a device by two texts, an integer rank and an id.
 */
package app.appinfo

interface DeviceIdentity {
    val title: String
    val subtitle: String
    val rank: Int
    val id: String
}
