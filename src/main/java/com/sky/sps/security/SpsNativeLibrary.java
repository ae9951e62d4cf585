/*
 * Loads the native hmac library once, from the static initializer, when this class or a subclass
 * such as HMAC is first initialized. On UnsatisfiedLinkError, reportLoadFailure rethrows on Dalvik
 * or ART, so class initialization fails there. On any other VM it logs the error with the VM name
 * and lets initialization finish.
 */
package com.sky.sps.security;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.Locale;

@Instrumented
public class SpsNativeLibrary {
    /**
     * Counters read by the guards in reportLoadFailure; 6604 is above 6603 and 2548 equals 0x9f4,
     * so both guarded blocks are skipped at these values.
     */
    static int stateA = 2548;
    static int stateB = 6604;

    static {
        // Runs once per class initialization, before any native method of a subclass can be
        // called.
        SpsNativeLibrary.loadNativeLibrary();
    }

    private static void reportLoadFailure(UnsatisfiedLinkError e) {
        String machineName = System.getProperty("java.vm.name");
        // On the Android runtimes a missing library must stop initialization; Locale.US keeps the
        // upper-casing independent of the device locale.
        if ("Dalvik".equalsIgnoreCase(machineName) || machineName.toUpperCase(Locale.US).startsWith("ART")) {
            throw e;
        }
        StringBuilder stringBuilder = new StringBuilder();

        // Control-flow obfuscation over the static state counters.
        if (stateB <= 6603) {
            int currentStateB;
            do {
                currentStateB = stateB;
            } while (currentStateB + 39 != 95);
            stateB = (currentStateB >> 65) + currentStateB ^ 0x1173;
        }

        StringBuilder messageBuilder = stringBuilder.append("The current runtime is unknown to the library:");

        if ((stateA ^ 0x9f4) != 0) {
            while (true) {
                int currentStateA = stateA;
                if (currentStateA + 39 != 10) {
                    continue;
                }
                stateA = currentStateA >> 16;
                if ((stateB ^ 0x19cc) != 0) {
                    while (true) {
                        int currentStateB = stateB;
                        int add = currentStateB + 52;
                        int nextStateB;
                        if (add != 15) {
                            if (add != 156) {
                                continue;
                            }
                            nextStateB = currentStateB >> 25;
                        } else {
                            nextStateB = (currentStateB + currentStateB ^ 0x125a) % 72;
                        }
                        stateB = nextStateB;
                    }
                }
            }
        }

        // The failure is only logged, under tag HMAC, with the VM name appended to the message,
        // and no exception leaves the method.
        LogInstrumentation.e("HMAC", messageBuilder.append(machineName).toString(), e);
    }

    private static void loadNativeLibrary() {
        try {
            // On Android this resolves to libhmac.so and throws UnsatisfiedLinkError if the
            // library cannot be found or linked.
            System.loadLibrary("hmac");
        } catch (UnsatisfiedLinkError e) {
            SpsNativeLibrary.reportLoadFailure(e);
        }
    }
}
