/*
 * Declares the empty class K_2, which has no members or behavior.
 */
package androidx.compose.ui.text.input

class K_2
