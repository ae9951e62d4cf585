/*
 * Adapts an ExoMediaDrm to DrmProperties by forwarding each get and set to its string property
 * calls.
 */
package app.drm

import androidx.media3.exoplayer.drm.ExoMediaDrm

class ExoMediaDrmProperties(
    private val exoMediaDrm: ExoMediaDrm,
) : DrmProperties() {
    override fun getProperty(propertyName: String): String? = exoMediaDrm.getPropertyString(propertyName)
    override fun setProperty(propertyName: String, value: String) = exoMediaDrm.setPropertyString(propertyName, value)
}
