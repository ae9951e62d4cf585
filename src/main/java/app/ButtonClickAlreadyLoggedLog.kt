/*
 * Lazily supplies a fixed message saying a repeated button click is ignored.
 */
package app

public object ButtonClickAlreadyLoggedLog : Function0<Any> {
    
    override fun invoke(): Any = "Button click already logged for this message. Ignoring."
}
