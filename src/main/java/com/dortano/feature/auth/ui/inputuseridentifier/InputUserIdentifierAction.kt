/*
 * User actions the input-identifier screen sends as UI events; the click and text-change variants
 * carry the current identifier, and the others carry nothing.
 */
package com.dortano.feature.auth.ui.inputuseridentifier

import app.labels.Identifier
import com.dortano.ui.arch.UiEvent

public sealed interface InputUserIdentifierAction : UiEvent {
    public data class ContinueClick(val userIdentifier: Identifier) : InputUserIdentifierAction

    public data class TextFieldsChange(val userIdentifier: Identifier) : InputUserIdentifierAction

    public data object BackClick : InputUserIdentifierAction

    public data object CountryCodeSelected : InputUserIdentifierAction
}
