/*
 * Declares a functional interface that shows a notification, taking retry and close callbacks.
 */
package com.dortano.player.usecase

fun interface ShowInAppNotificationUseCase2 {
    fun show(onTryAgainAction: ()->Unit, onCloseAction: () -> Unit)
}
