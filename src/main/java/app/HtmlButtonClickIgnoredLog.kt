/*
 * Singleton message supplier logged when a repeated html button click is ignored.
 */
package app

internal object HtmlButtonClickIgnoredLog : Function0<String> {
    override fun invoke(): String =
      "Button click already logged for this html in-app message. Ignoring."
}
