package failures

/**
 * A failure that was shown to the user as an in-app notification; it wraps the failure that caused
 * it (written from its caller, user onboarding's view model, which logs it with the notice).
 */
class NotificationException(cause: Throwable) : Exception(cause.message, cause)
