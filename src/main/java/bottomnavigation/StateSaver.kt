package bottomnavigation

import android.os.Bundle

interface StateSaver {

    /**
     * Callers get the current state packed as a Bundle.
     */
    fun saveState(): Bundle
}
