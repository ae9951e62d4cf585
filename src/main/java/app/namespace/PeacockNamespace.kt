/*
 * Implements NamespaceProvider with a getter that returns the same constant string on every read.
 */
package app.namespace

import app.appinfo.NamespaceProvider

 class PeacockNamespace: NamespaceProvider {
     override val namespace: String get() = "PEACOCK"
}
