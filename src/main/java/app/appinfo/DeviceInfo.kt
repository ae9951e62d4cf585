/*
 * Describes the running device by its name, model, software version, screen class and device type.
 */
package app.appinfo

interface DeviceInfo {
    val name: String
    val softwareVersion: SoftwareVersion
    val model: String
    val screenSize: ScreenClass
    val type: DeviceType

    /**
     * Each screen class carries an uppercase identifier string; for example, Tablet maps to
     * "TABLET".
     */
    enum class ScreenClass(val identifier: String) {
        Phone("MOBILE"),
        Tablet("TABLET"),
    }

    data class SoftwareVersion(val readableName: String, val api: Int)

    enum class DeviceType {
        Phone,
        Tablet,
        Tv,
        CarMode,
        ChromeOs
    }
}
