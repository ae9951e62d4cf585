/*
 * Suspending exchange of request bytes with a license server for license bytes.
 */
package app.drm

interface LicenseClient {

    suspend fun requestLicense(licenseServerUrl: String, data: ByteArray): ByteArray
}
