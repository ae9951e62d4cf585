/*
 * Schedules the rating-logo update work only when the reported version change is
 * VersionChange.None; every other change type leaves the scheduler untouched.
 */
package bellero.versionchange

import com.dortano.core.versionchange.VersionChange
import com.dortano.core.versionchange.VersionHandler
import com.dortano.feature.bellero.worker.UpdateRatingLogoWorkScheduler

class RatingLogoVersionChangeHandler(
    private val updateRatingLogoWorkScheduler: UpdateRatingLogoWorkScheduler
) : VersionHandler {

    override suspend fun onVersionChange(type: VersionChange) {
        if (type == VersionChange.None) {
            updateRatingLogoWorkScheduler.schedule()
        }
    }
}
