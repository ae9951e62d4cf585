package com.dortano.core.versionchange

import app.appinfo.DeviceIdentity as ApplicationInfo
import com.dortano.core.coroutines.Awaitable
import com.dortano.core.coroutines.lazyAwaitable
import kotlinx.coroutines.CoroutineScope

/**
 * Default implementation of `VersionChangeHandler`.
 *
 * Determines the type of change based on the delta between the version in the `AppVersionStore` and the
 * version code of the `ApplicationInfo` instance. `VersionChangeHandler.closeVersionChange` runs the given
 * block with that change and then updates the version in `AppVersionStore`.
 */
internal class VersionChangeHandlerImpl(
    private val scope: CoroutineScope,
    private val appVersionStore: AppVersionStore,
    applicationInfo: ApplicationInfo
) : VersionChangeHandler {

    override val versionChanges: Awaitable<VersionChange> = scope.lazyAwaitable {
        val oldVersion = appVersionStore.get()
        val newVersion = applicationInfo.rank

        when {
            oldVersion == FRESH_INSTALL -> VersionChange.FreshInstall
            // A stored version equal to or above the current code, such as after a downgrade,
            // yields None.
            oldVersion < newVersion -> VersionChange.Upgrade(oldVersion, newVersion)
            else -> VersionChange.None
        }
    }

    /**
     * The stored version is written only after the block returns, so if the block throws, the same
     * change is reported again on the next launch.
     */
    override suspend fun handle(block: suspend (VersionChange) -> Unit) {
        block(versionChanges.await())
        appVersionStore.setCurrentVersion()
    }

    private companion object {

        /**
         * Sentinel returned by the store when no version was ever saved.
         */
        const val FRESH_INSTALL = -1
    }
}
