package host

import android.app.Activity

/**
 * The TV program's main activity base (the Amazon main activity extends it), in no file of the
 * first commit; the lifecycle listener tells the main activity by it.
 */
abstract class MainActivityHost : Activity()
