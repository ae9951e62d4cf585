package com.dortano.feature.cloudmessaging

/**
 * The type of the push message.
 */
public enum class PushMessageType {
    /**
     * Message types that a PushMessageFilter can declare support for.
     */
    DataMessage,
    NotificationMessage,
}
