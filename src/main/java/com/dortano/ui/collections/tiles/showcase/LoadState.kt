package com.dortano.ui.collections.tiles.showcase

/**
 * Three states of a load; private, so visible only inside this file.
 */
private enum class LoadState {
    Success,
    Loading,
    Failed,
}
