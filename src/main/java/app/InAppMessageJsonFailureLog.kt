/*
 * Supplies a constant message saying JSON for an in-app message could not be built.
 */
package app

public object InAppMessageJsonFailureLog : Function0<Any> {
    
    override fun invoke(): Any {
        return "Failed to construct json for in-app message"
    }
}
