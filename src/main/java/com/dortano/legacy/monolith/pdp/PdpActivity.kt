/*
 * Shows a fragment made by the injected PdpContainerFactory in the activity's content view.
 */
package com.dortano.legacy.monolith.pdp

import android.os.Bundle
import com.newrelic.agent.android.instrumentation.Instrumented
import javax.inject.Inject

@Instrumented
class PdpActivity : PdpActivityBase(){

    @Inject
    lateinit var getPdpContainer : PdpContainerFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            // Currently in the process of finishing so no point in getting set up
            return
        }
        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null)
        {
            val transaction = supportFragmentManager.beginTransaction()
            // Only the class is passed, so the manager builds a new instance with the intent
            // extras as arguments.
            transaction.add(
                    android.R.id.content, getPdpContainer().javaClass,
                    intent.extras, "PdpContainer")
            transaction.commit()
        }
    }

}
