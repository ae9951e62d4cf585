/*
 * Supplies a constant message saying a URI click action needs a non-null URI.
 */
package app

public object NullUriClickActionLog : Function0<Any> {
    
    override fun invoke(): Any {
        return "A non-null URI is required in order to set the button ClickAction to URI."
    }
}
