/*
 * Two fixed sharing modes, WhileSubscribed and Scoped, as data objects.
 */
package com.dortano.ui.arch

public sealed interface SharingStarted {
    public data object WhileSubscribed : SharingStarted
    public data object Scoped : SharingStarted
}
