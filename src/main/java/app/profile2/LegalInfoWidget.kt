package app.profile2

/**
 * A legal document widget (terms, privacy policy, ...) reached from the sign-up footer menu;
 * [content] is the document's HTML, shown in the legal web view (as the widget DTO carries it).
 */
data class LegalInfoWidget(
    val content: String,
)
