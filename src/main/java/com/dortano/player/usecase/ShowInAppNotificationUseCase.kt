/*
 * Declares a single show operation for displaying an in-app notification.
 */
package com.dortano.player.usecase

interface ShowInAppNotificationUseCase {

    fun show()
}
