/*
 * Gives ZentaBexAction.FocusTarget a single stateless case, Background, carrying no data.
 */
package com.galratec.feature.zentabex.ui

internal data object Background : ZentaBexAction.FocusTarget
