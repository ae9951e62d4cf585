/*
 * Maps entering and leaving picture-in-picture to reported start and end strings.
 */
package com.dortano.analytics.api

/**
 * Picture-in-picture event types.
 */
public enum class PipEventType(public open val value: String) {
    ENTER("pip-start"),

    EXIT("pip-end"),
}
