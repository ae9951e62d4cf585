/*
 * Declares another stateless singleton event in the sealed SignUpEvent.LinkClick family.
 */
package com.dortano.feature.auth.ui.signup

internal data object TermsOfUseClick : SignUpEvent.LinkClick
