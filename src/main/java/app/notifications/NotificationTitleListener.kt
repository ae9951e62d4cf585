/*
 * Callback contract through which a title is delivered to a presenter.
 */
package app.notifications

interface NotificationTitleListener {
    fun onTitle(title: String)
}
