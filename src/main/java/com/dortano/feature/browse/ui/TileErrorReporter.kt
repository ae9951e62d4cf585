/*
 * Takes one batch of tile image-override errors to report.
 */
package com.dortano.feature.browse.ui

import ui.common.OverrideImageError

internal interface TileErrorReporter {
    fun reportErrors(errorList: Set<OverrideImageError>)
}
