/*
 * A function interface that returns a CoreVideoFenbeToConfiguration each time it is invoked.
 */
package provider

import fenbeto.CoreVideoFenbeToConfiguration

public fun interface Supplier {
  public operator fun invoke(): CoreVideoFenbeToConfiguration
}
