/*
 * Selects which name field, first or last, is rendered.
 */
package com.dortano.feature.auth.ui.datacapture.compose.components

enum class FirstPartyNameType {

    FirstName,
    LastName;
}
