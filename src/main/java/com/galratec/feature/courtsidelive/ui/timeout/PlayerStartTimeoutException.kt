/*
 * Defines the exception that is the cause of playback-start timeout errors.
 */
package com.galratec.feature.courtsidelive.ui.timeout

internal class PlayerStartTimeoutException(message: String) : Exception(message)
