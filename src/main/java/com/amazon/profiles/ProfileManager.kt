package com.amazon.profiles

import android.content.Context
import android.util.Log
import com.amazon.profiles.internal.RESPONSE_FAILED_TO_CONNECT
import com.amazon.profiles.internal.ServiceClient
import com.amazon.profiles.internal.buildResponseFromBundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Manager object for fetching the active user profile from the profile service.
 * Calls to the service run in coroutines on [Dispatchers.IO].
 */
object ProfileManager {

    private val TAG: String = ProfileManager::class.java.simpleName

    /**
     * Enables test mode in the service client.
     */
    fun enableTestMode() {
        Log.i(TAG, "In ProfileManager.enableTestMode")
        ServiceClient.enableTestMode()
    }

    /**
     * Retrieves the active user profile asynchronously.
     *
     * Use this method to fetch the active user profile. Note, this method creates a coroutine using [GlobalScope] on the [Dispatchers.IO] thread.
     *
     * @param context The application context.
     * @param showPrompt Passed to the profile service; whether it may prompt the user to pick the active profile.
     * @param callback A [ProfileOperationCallback] object to receive the result of the operation.
     *
     *     - onSuccess(profile: Profile)
     *
     *         This variant is invoked when the active user profile is successfully retrieved.
     *
     *         The parameter profile is the retrieved active user profile.
     *
     *     - onFailure(errorCode: String, errorMessage: String)
     *
     *         This variant is invoked when the operation fails.
     *
     *         The parameter errorCode is the error code for the failure.
     *
     *         The parameter errorMessage is a descriptive error message.
     */
    fun getActiveProfile(context: Context, showPrompt: Boolean, callback: ProfileOperationCallback<Profile>) {
        // GlobalScope is not tied to any lifecycle; the callback fires on an IO thread even after
        // the caller is gone, so callers must switch threads before touching UI.
        GlobalScope.launch(Dispatchers.IO) {
            getActiveProfile(context, showPrompt).invokeCallback(callback)
        }
    }

    /**
     * Retrieves the active user profile from a coroutine.
     *
     * @param context The application context.
     * @param showPrompt Passed to the profile service; whether it may prompt the user to pick the active profile.
     * @return A [ProfileOperationResponse] object containing the active user profile, or a failure
     * response if the service call throws.
     *
     * @see ProfileOperationResponse
     */
    suspend fun getActiveProfile(context: Context, showPrompt: Boolean): ProfileOperationResponse<Profile> {
        Log.i(TAG, "In ProfileManager.getActiveProfile")

        // Only the application context is handed to the service client, so a short-lived context
        // such as an activity is not held by the binding.
        val appContext = context.applicationContext

        return try {
            // The service lookup and call run on the IO dispatcher because binding and the remote
            // call can block; a caller on the main thread stays free while this suspends.
            val bundle = withContext(Dispatchers.IO) {
                val service = ServiceClient.getProfileService(appContext)
                // A null service skips the call and yields a null bundle, which is passed to
                // buildResponseFromBundle rather than treated as an exception.
                service?.getActiveProfile(showPrompt)
            }
            bundle.buildResponseFromBundle()
        } catch (e: Exception) {
            Log.e(TAG, "Exception in getActiveProfile: %s".format(e.message))
            // Any exception, including one from building the response, maps to the same
            // failed-to-connect response, so callers cannot tell the causes apart.
            RESPONSE_FAILED_TO_CONNECT
        } finally {
            // Unbinding is scheduled after every call, including one that returned null or threw.
            ServiceClient.scheduleUnbind(appContext)
        }
    }
}
