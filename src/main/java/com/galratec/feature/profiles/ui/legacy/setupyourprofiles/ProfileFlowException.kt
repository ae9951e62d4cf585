/*
 * Wraps a persona fetch failure so it is logged as its own exception type.
 */
package com.galratec.feature.profiles.ui.legacy.setupyourprofiles

class ProfileFlowException(
    throwable: Throwable
) : Exception(throwable)
