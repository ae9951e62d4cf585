package com.dortano.feature.webpage.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Base for WebPageActivity: injects its members once, as soon as a context is available.
 */
@Instrumented
public abstract class BaseWebPageActivity extends AppCompatActivity {

    BaseWebPageActivity() {
        super();
        registerContextListener();
    }

    // The listener may fire more than once; the injected flag keeps injection to one call.
    private void registerContextListener() {
        addOnContextAvailableListener(new e.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    private boolean injected = false;

    protected void inject() {
        if (!injected) {
            injected = true;
            ((WebPageActivityInjector) ((ym0.c_2) ym0.e_2.a(this)).x()).injectActivity((WebPageActivity) ym0.e_2.a(this));
        }
    }
}
