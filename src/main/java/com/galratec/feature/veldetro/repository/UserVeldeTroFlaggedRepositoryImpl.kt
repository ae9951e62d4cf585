/*
 * Fetches a device's sign-in roadblock state through a Store and keeps a local record of whether
 * the user is flagged and when that record expires. The fetch builds a request key from config
 * chosen by device type and from a feature flag, takes the first Store emission, records an
 * analytics event and falls back to NoUserVeldeTroState on failure. Sync fetches only while no
 * unexpired record is stored; isUserFlagged and clearUserVeldeTroFlagged touch local storage only.
 */
package com.galratec.feature.veldetro.repository

import app.appinfo.DeviceInfo
import app.appinfo.DeviceInfo.DeviceType
import configs.Configs
import features.FeatureFlag
import app.features.FeatureFlags
import app.sharing.UserVeldeTroFlaggedStoreData
import app.sharing.UserVeldeTroState
import app.sharing.UserVeldeTroState.UserVeldeTroMetadata
import com.galratec.feature.veldetro.store.VeldeTroResponseValidator
import com.galratec.feature.veldetro.store.VeldeTroStoreInput
import com.galratec.feature.veldetro.store.UserVeldeTroFlaggedStorage
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.repository.extensions.toResult
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class UserVeldeTroFlaggedRepositoryImpl(
    private val userVeldeTroFlaggedStorage: UserVeldeTroFlaggedStorage,
    private val veldeTroResponseValidator: VeldeTroResponseValidator,
    private val store: Store<VeldeTroStoreInput, UserVeldeTroMetadata>,
    private val configs: Configs,
    private val deviceInfo: DeviceInfo,
    private val userTracking: AnalyticsTracker,
    private val featureFlags: FeatureFlags,
) : UserVeldeTroFlaggedRepository {

    override suspend fun syncUserVeldeTroFlaggedResponse(deviceMaid: String) {
        val localUserFlaggedState = userVeldeTroFlaggedStorage.readFromStore()
        // A stored state that has not expired yet needs no refresh.
        if (localUserFlaggedState != null && veldeTroResponseValidator.isUnexpired(localUserFlaggedState.expiryTime)) return

        // Only a metadata response is persisted; NoUserVeldeTroState leaves any existing stored
        // state untouched.
        getUserVeldeTroFlaggedResponse(deviceMaid).let {
            if (it is UserVeldeTroMetadata) {
                // Flagged is true only when the reason equals PAID_SHARING_ACTION_REASON exactly.
                // The expiry time is copied from the response, so later syncs skip the fetch until
                // it passes.
                userVeldeTroFlaggedStorage.writeToStore(
                    UserVeldeTroFlaggedStoreData(
                        flagged = it.reason == PAID_SHARING_ACTION_REASON,
                        expiryTime = it.expiryTime,
                    ),
                )
            }
        }
    }

    override suspend fun getUserVeldeTroFlaggedResponse(deviceMaid: String): UserVeldeTroState {
        // Phones use one configured roadblock key and every other device type uses another. The
        // chosen key becomes the value of each widget entry below.
        val paywallKey = when (deviceInfo.type) {
            DeviceType.Phone -> configs.get().veldeTro().signIn().roadblock().phone()
            else -> configs.get().veldeTro().signIn().roadblock().otherDevice()
        }

        // The dismissible roadblock entry is always present. With the OTP flag on, the map holds
        // two entries with the same value, e.g. {dismissible to key, OTP to key}.
        val featureMap = buildMap {
            put(ACTION_DISMISSIBLE_ROADBLOCK_TYPE, paywallKey)
            if (featureFlags.isEnabled(FeatureFlag.VeldeTroControlOtp)) {
                put(ACTION_OTP_ROADBLOCK_TYPE, paywallKey)
            }
        }

        val key = VeldeTroStoreInput(
            journeyType = PAID_SHARING_SIGN_IN_ACTION_TYPE,
            deviceMaid = deviceMaid,
            widgets = featureMap,
        )
        // With refresh = false, Store may answer from its cache. A Left result is tracked as an
        // error and mapped to NoUserVeldeTroState, so callers get a state rather than a failure.
        return store
            .stream(StoreReadRequest.cached(key = key, refresh = false))
            .toResult()
            .first()
            .fold(
                ifRight = {
                    trackAction(true)
                    it
                },
                ifLeft = {
                    trackAction(false)
                    UserVeldeTroState.NoUserVeldeTroState
                },
            )
    }

    override suspend fun clearUserVeldeTroFlagged() {
        userVeldeTroFlaggedStorage.clearStore()
    }

    /**
     * A missing stored record counts as not flagged.
     */
    override suspend fun isUserFlagged() = userVeldeTroFlaggedStorage.readFromStore()?.flagged ?: false

    /**
     * Records one analytics event per fetch, with actionResult set to OK or ERROR.
     */
    private fun trackAction(isSuccess: Boolean) {
        val action = if (isSuccess) "OK" else "ERROR"
        userTracking.recordEvent(
            eventType = "MobileTracking",
            eventName = "GetNXBAAction",
            attributes = mapOf("actionResult" to action),
        )
    }

    private companion object {
        const val PAID_SHARING_ACTION_REASON = "VELDETRO"
        const val ACTION_DISMISSIBLE_ROADBLOCK_TYPE = "VELDETRO-ROADBLOCK-DISMISSIBLE"
        const val ACTION_OTP_ROADBLOCK_TYPE = "ROADBLOCK-OTP"
        const val PAID_SHARING_SIGN_IN_ACTION_TYPE = "SignIn"
    }
}
