/*
 * A bare exception type with no message, cause or fields.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching

class ProfileActionException : Exception()
