package drm

import app.drm.DrmProperties
import app.drm.DrmScheme
import app.drm.isHighSecurityLevel as highSecurityLevel

/** Whether the MediaDrm behind [wrapper] runs this scheme at its hardware-backed security level. */
fun DrmScheme.isHighSecurityLevel(wrapper: DrmProperties): Boolean = highSecurityLevel(wrapper)
