/*
 * Lists the four states a download can be in, each a singleton object of a sealed interface, so a
 * when over DownloadState can cover every case without an else. Each toString gives a short label.
 */
package com.sky.core.player.sdk.downloads.internal.state

internal sealed interface DownloadState {
    data object EmptyState : DownloadState {
        override fun toString(): String {
            return "Empty"
        }
    }

    data object ReadyState : DownloadState {
        override fun toString(): String {
            return "Ready"
        }
    }

    data object PreparingState : DownloadState {
        override fun toString(): String {
            return "Preparing"
        }
    }

    data object ErrorState : DownloadState {
        override fun toString(): String {
            return "Error"
        }
    }
}
