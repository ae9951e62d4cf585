/*
 * Names subscription states; findByTitle matches exact titles and returns null otherwise.
 */
package app.profile2

enum class SubscriptionStatus(val title: String) {
    Active("Active"),
    OnHold("OnHold"),
    InGrace("InGrace");

    companion object {
        fun findByTitle(title: String) = entries.find { it.title == title }
    }
}
