package com.dortano.feature.ixvirix.ui.model

/**
 * The plan section the offers (IxviRix) screen opens on; None shows no particular section.
 */
enum class IxviRixSection {
    None,
    Monthly,
    Annual,
}
