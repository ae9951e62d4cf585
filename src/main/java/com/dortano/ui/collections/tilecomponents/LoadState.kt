package com.dortano.ui.collections.tilecomponents

/**
 * Enumerates possible loading states.
 */
internal enum class LoadState {
    /**
     * Private and not referenced here, so only code in this file could use it.
     */
    Loading,
    Loaded,
    Failed,
}
