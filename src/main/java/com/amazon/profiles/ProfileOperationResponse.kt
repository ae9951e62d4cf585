package com.amazon.profiles

import android.util.Log

/**
 * Represents the response of a profile operation, either success or failure.
 *
 * This sealed class encapsulates the response of asynchronous operations related to profiles,
 * such as fetching the active user profile.
 *
 * @param T The type of data associated with a success response.
 */
sealed class ProfileOperationResponse<T : Any> {

    /**
     * The tag is computed per instance from the runtime class, so logs show Success or Failure
     * rather than the sealed parent name.
     */
    private val TAG: String = this::class.java.simpleName

    /**
     * Represents a successful operation response.
     *
     * @property data The data or result of the successful operation.
     */
    data class Success<T : Any>(val data: T) : ProfileOperationResponse<T>()

    /**
     * Represents a failed operation response.
     *
     * @property errorCode A machine-readable error code indicating the reason for failure.
     * @property errorMessage A human-readable error message providing details about the failure.
     */
    data class Failure<T : Any>(val errorCode: String, val errorMessage: String) : ProfileOperationResponse<T>()


    /**
     * Invokes the provided callback based on the type of response.
     *
     * The [invokeCallback] function is used to trigger the appropriate callback method
     * based on whether the operation was successful or failed.
     *
     * @see ProfileOperationCallback.onSuccess
     * @see ProfileOperationCallback.onFailure
     */
    fun invokeCallback(callback: ProfileOperationCallback<T>) {
        /**
         * The when covers both sealed subclasses, so exactly one callback method runs for each
         * response; adding a subclass requires a new branch here.
         */
        when (this) {
            is Success -> {
                Log.i(TAG, "Invoking callback onSuccess")
                // The callback runs on whatever thread calls invokeCallback; no thread switch
                // happens here.
                callback.onSuccess(this.data)
            }

            is Failure -> {
                Log.i(TAG, "Invoking callback onFailure")
                callback.onFailure(this.errorCode, this.errorMessage)
            }
        }
    }
}
