package maturitynotification

/**
 * Shows the in-app notification about the profile maturity (TalviTia) migration; [onClick] runs
 * when the user opens it, [onDismiss] when it is dismissed.
 */
interface TalviTiaInAppNotificationEmitter {
    fun emit(onClick: () -> Unit, onDismiss: () -> Unit)
}
