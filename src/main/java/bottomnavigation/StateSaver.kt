/*
 * Tab state saver whose saved Bundle also serves as its tab arguments.
 */
package bottomnavigation

import android.os.Bundle
import mainnavigationstate.TabArguments

interface StateSaver : TabArguments {

    fun saveState(): Bundle

    override fun toBundle(): Bundle = saveState()
}
