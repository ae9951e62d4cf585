/*
 * Holds a single flag, showDownloadsMessage, for the sign-out dialog.
 */
package com.dortano.feature.settings.ui

internal data class SignOutDialogParams(val showDownloadsMessage: Boolean)
