package com.amazon.profiles

/**
 * Callback interface for asynchronous profile operations.
 * @param T The type of data to be returned in the success callback.
 * @see ProfileManager.getActiveProfile
 */
interface ProfileOperationCallback<T : Any> {
    /**
     * Invoked when the profile operation is successful.
     *
     * @param data The result data provided by this callback.
     * @see ProfileManager.getActiveProfile
     */
    fun onSuccess(data: T)

    /**
     * Invoked when the profile operation fails.
     *
     * @param errorCode The error code associated with the failure.
     * @param errorMessage An error message describing the failure.
     * @see ProfileManager.getActiveProfile
     */
    fun onFailure(errorCode: String, errorMessage: String)
}
