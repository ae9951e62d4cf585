package com.dortano.feature.cloudmessaging

/**
 * The filter for push messages.
 */
interface PushMessageFilter {

    /**
     * Returns true if the filter supports handling of the message instances of the [messageType],
     * otherwise returns false.
     *
     * @param messageType the [PushMessageType] of the push message to be checked.
     */
    fun supports(messageType: PushMessageType): Boolean
}
