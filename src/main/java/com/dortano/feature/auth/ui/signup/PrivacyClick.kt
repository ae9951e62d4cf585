/*
 * Declares a stateless singleton event in the sealed SignUpEvent.LinkClick family, so an
 * exhaustive when over LinkClick must also handle it.
 */
package com.dortano.feature.auth.ui.signup

internal data object PrivacyClick : SignUpEvent.LinkClick
