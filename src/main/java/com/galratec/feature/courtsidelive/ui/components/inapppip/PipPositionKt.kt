/*
 * Sorts positions by docking style and by side; any value that is not left counts as right.
 */
package com.galratec.feature.courtsidelive.ui.components.inapppip

internal fun PipPosition.isHandle(): Boolean =
    this == PipPosition.HandleLeft || this == PipPosition.HandleRight

internal fun PipPosition.isLeft(): Boolean =
    this == PipPosition.HandleLeft || this == PipPosition.RegularLeft
