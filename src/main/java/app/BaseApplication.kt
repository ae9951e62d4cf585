package app

import app.root.PeacockApplication

/**
 * The application's base: the generated injection in PeacockApplication runs before the app's
 * own onCreate work.
 */
abstract class BaseApplication : PeacockApplication()
