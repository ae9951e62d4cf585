/*
 * Lists the four variants an element can be given, DEFAULT among them.
 */
package com.dortano.ui.core.compose.elements

enum class ElementVariant {
    PRIMARY,
    SECONDARY_DARK,
    PREMIUM,
    DEFAULT
}
