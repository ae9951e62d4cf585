/*
 * Runs a sync through Braze's udm syncer when its sync config is enabled, and otherwise returns an
 * empty list without syncing.
 */
package app

import com.braze.Braze

class udmSyncCoroutine(
    private val braze: Braze,
) {
      suspend operator fun invoke(): Any? {
        return if (braze.udm.syncConfig.isSyncEnabled()) {
            braze.udm.syncer.sync(null)
        } else {
            emptyList<Any>()
        }
    }
}
