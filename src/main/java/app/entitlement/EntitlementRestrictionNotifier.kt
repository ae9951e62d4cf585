package app.entitlement

/**
 * onDismiss defaults to null, so callers may ignore the dismissal.
 */
interface EntitlementRestrictionNotifier {
  /**
   * Shows the entitlement restriction notification.
   * @param onDismiss Callback to be invoked when the notification is dismissed.
   */
  fun showEntitlementRestrictionNotification(onDismiss: (() -> Unit)? = null)
}
