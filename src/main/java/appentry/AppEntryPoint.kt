package appentry

/**
 * Marks the application component as the app's entry point; it declares no members of its own.
 */
interface AppEntryPoint
