package drmsession

import app.drm.DrmScheme
import app.drm.uuid
import java.util.UUID

/** The system UUID of this DRM scheme, as MediaDrm and Media3 identify it. */
fun DrmScheme.getUuid(): UUID = uuid
