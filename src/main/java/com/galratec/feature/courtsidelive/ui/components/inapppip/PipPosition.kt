/*
 * Handle values are half-hidden side docks; Regular values sit fully inside the paddings.
 */
package com.galratec.feature.courtsidelive.ui.components.inapppip

enum class PipPosition {
    HandleLeft,
    HandleRight,
    RegularLeft,
    RegularRight,
}
