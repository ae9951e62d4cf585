/*
 * Reads and writes DrmProperties by passing each property name straight to the platform MediaDrm
 * string property calls.
 */
package app.drm

import android.media.MediaDrm

/**
 * [DrmProperties] implementation for MediaDrm.
 */
class MediaDrmProperties(
    private val mediaDrm: MediaDrm
) : DrmProperties() {

    override fun getProperty(propertyName: String): String {
        return mediaDrm.getPropertyString(propertyName)
    }

    override fun setProperty(propertyName: String, value: String) {
        mediaDrm.setPropertyString(propertyName, value)
    }
}
