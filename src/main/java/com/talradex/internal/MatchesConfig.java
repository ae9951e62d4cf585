/*
 * Runs one background HandlerThread and hands out a single shared handler bound to its looper.
 * getHandler, under lock, creates the handler on first use from getWorker's looper; getWorker,
 * synchronized on the class, creates and starts the thread once, naming it with text from
 * decryptString. decryptString and decodeBytes resolve helper methods reflectively into the shared
 * AGState.methodCache, map input codes through a remapped character table, and apply a shift from
 * keySeed, with a parity check choosing the per-character formula. The static block must run
 * initNameTable and initFields before any name is decoded.
 */
package com.talradex.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Method;
import java.util.Map;

@Instrumented
public final class MatchesConfig extends HandlerThread {
    private static byte[] nameBytes = null;
    /**
     * Its low three bits choose the base passed to decodeBytes for the shift method's name; 241 &
     * 7 = 1 after initNameTable.
     */
    private static int nameSeed;
    private static int keySeed;
    /**
     * Single handler, created lazily in getHandler and guarded by lock.
     */
    private static KernelPayloadInstanceKernelPayloadSerializationProxy handler;
    /**
     * useResponsePath is set true in initFields and never set false, so decryptString takes the
     * byte path after the shift lookup.
     */
    private static boolean useResponsePath;
    private static boolean useRequestPath;
    private static char[] charKey;
    /**
     * Started thread, created at most once by getWorker under the class monitor.
     */
    private static MatchesConfig worker;
    private static int decodeState;
    private static int decodeStep;
    /**
     * instanceStep is only assigned in the static block, so the parity checks that read it give
     * fixed results.
     */
    private static int instanceState;
    private static int instanceStep;
    /**
     * Guards handler; getHandler holds it while calling getWorker, so the lock order is lock
     * first, then the class monitor.
     */
    private static Object lock;

    static {
        // nameSeed is zeroed, then overwritten by initNameTable, ending at 241.
        nameSeed = 0;
        initNameTable();
        decodeState = 0;
        decodeStep = 1;
        instanceState = 0;
        instanceStep = 1;
        // Fills charKey, keySeed and the path flags; must run before any decryptString call.
        initFields();
        lock = new Object();
        // step is 1 + 29 = 30, even, so class initialization completes with instanceState at 30.
        int step = instanceStep + 29;
        instanceState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Private, so instances come only from getWorker; str becomes the thread name.
     */
    private MatchesConfig(String str) {
        super(str);
    }

    static void initFields() {
        charKey = new char[]{
        };
        keySeed = -178283730;
        useRequestPath = true;
        useResponsePath = true;
    }

    private static synchronized MatchesConfig getWorker() {
        // With instanceStep at 1, step is 74, even, so the lazy-create branch runs; instanceState
        // becomes 74, then 34 after creation.
        int step = instanceStep + 73;
        instanceState = step % 128;
        if (step % 2 == 0) {
            // Later calls return the thread already started.
            MatchesConfig current = worker;
            if (current != null) {
                return current;
            }
            // getDefaultSize(0, 0) returns the size 0 for an unspecified spec, so nameKey is 127.
            int nameKey = 127 - View.getDefaultSize(0, 0);
            Object[] nameOut = new Object[1];
            decryptString(nameKey, null, null, "", nameOut);
            (worker = new MatchesConfig(((String) nameOut[0]).intern())).start();
            // start() runs before the reference is returned, so getLooper in getHandler can wait
            // for the looper.
            MatchesConfig created = worker;
            instanceState = (instanceStep + 33) % 128;
            return created;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Decodes an obfuscated string into outputArg[0]; the reflective helpers are looked up once and cached.
    private static void decryptString(int key, int[] vs, String keyVal, String encryptedData, Object[] outputArg) {
        try {
            Object data = encryptedData;
            Integer keySeedMethodId = 1481253365;
            Integer charMethodId = 1117971056;
            Integer advanceMethodId = -946751359;
            if (encryptedData != null) {
                decodeState = (decodeStep + 121) % 128;
                // ISO-8859-1 maps each char to one byte; chars above 255 become '?'.
                data = encryptedData.getBytes("ISO-8859-1");
            }
            byte[] encryptedArray = (byte[]) data;
            char[] obfuscatedArray = (char[]) (keyVal != null ? keyVal.toCharArray() : keyVal);
            DecodeCursor cursor = new DecodeCursor();
            char[] table = charKey;
            Class<Integer> intType = int.class;
            Throwable failure;
            decode: {
                if (table != null) {
                    int length = table.length;
                    char[] decodedTable = new char[length];
                    for (int index = 0; index < length; index++) {
                        decodeState = (decodeStep + 85) % 128;
                        char original = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) original};
                            Map cache = AGState.methodCache;
                            Object method = cache.get(charMethodId);
                            if (method == null) {
                                // myTid() >> 22 is 0 for thread ids below 4194304, keeping classId
                                // at 44.
                                int classId = (android.os.Process.myTid() >> 22) + 44;
                                int classKey = 9531 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                Class[] parameterTypes = new Class[1];
                                parameterTypes[0] = intType;
                                method = ((Class) AGState.loadClass(classId, classKey, (char) View.combineMeasuredStates(0, 0)))
                                        .getMethod("", parameterTypes);
                                cache.put(charMethodId, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break decode;
                        }
                        decodedTable[index] = charValue;
                    }
                    decodeStep = (decodeState + 75) % 128;
                    table = decodedTable;
                }
                int seed = keySeed;
                int shift;
                try {
                    Object[] args = {seed};
                    Map cache = AGState.methodCache;
                    Object method = cache.get(keySeedMethodId);
                    if (method == null) {
                        int classId = 47 - TextUtils.lastIndexOf("", '0', 0);
                        float length = PointF.length(0.0F, 0.0F);
                        Class resolvedClass = (Class) AGState.loadClass(classId, (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 10788,
                                (char) Color.blue(0));
                        // nameSeed 241 gives base 1 and start 0, so decodeBytes gets count 0 and
                        // returns a one-byte name from seed 3 + 98 = 101.
                        byte base = (byte) (nameSeed & 7);
                        byte start = (byte) (base - 1);
                        Object[] nameOut = new Object[1];
                        decodeBytes(base, start, (byte) start, nameOut);
                        method = resolvedClass.getMethod((String) nameOut[0], intType);
                        cache.put(keySeedMethodId, method);
                    }
                    shift = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    failure = error;
                    break decode;
                }
                // Entered only when useResponsePath is false; the request path and the vs fallback
                // live here.
                if (!useResponsePath) {
                    if (useRequestPath) {
                        decodeState = (decodeStep + 83) % 128;
                        char[] result = new char[cursor.length = obfuscatedArray.length];
                        cursor.position = 0;
                        while (true) {
                            int position = cursor.position;
                            int limit = cursor.length;
                            if (position >= limit) {
                                outputArg[0] = new String(result);
                                return;
                            }
                            limit--;
                            // Reads the char input back to front and subtracts key before
                            // indexing.
                            result[position] = (char) (table[obfuscatedArray[limit - position] - key] - shift);
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                Map cache = AGState.methodCache;
                                Object method = cache.get(advanceMethodId);
                                if (method == null) {
                                    Class resolvedClass = (Class) AGState.loadClass(48
                                            - (ViewConfiguration.getJumpTapTimeout() >> 16), 11861 - Color.red(0),
                                            (char) (53478 - Color.argb(0, 0, 0, 0)));
                                    byte base = (byte) 0;
                                    byte start = (byte) base;
                                    Object[] nameOut = new Object[1];
                                    decodeBytes(base, start, (byte) start, nameOut);
                                    method = resolvedClass.getMethod((String) nameOut[0], Object.class, Object.class);
                                    cache.put(advanceMethodId, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                failure = error;
                                break decode;
                            }
                        }
                    }
                    // Reached when useRequestPath is also false; this loop advances the cursor
                    // itself and needs a non-null vs.
                    char[] result = new char[cursor.length = vs.length];
                    cursor.position = 0;
                    while (true) {
                        int position = cursor.position;
                        int limit = cursor.length;
                        if (position >= limit) {
                            break;
                        }
                        limit--;
                        result[position] = (char) (table[vs[limit - position] - key] - shift);
                        position++;
                        cursor.position = position;
                    }
                    outputArg[0] = new String(result);
                    return;
                }
                // The loop below writes only decodeState, so decodeStep and the parity it sets
                // hold for the whole call, and every character takes the same branch.
                decodeStep = (decodeState + 73) % 128;
                // One output char per input byte; a null encryptedArray throws
                // NullPointerException here.
                char[] result = new char[cursor.length = encryptedArray.length];
                cursor.position = 0;
                while (true) {
                    int position = cursor.position;
                    int limit = cursor.length;
                    if (position >= limit) {
                        outputArg[0] = new String(result);
                        return;
                    }
                    // Odd step: reads only encryptedArray[0], subtracts key and divides the table
                    // entry by shift. Even step: reads back to front, adds key and subtracts
                    // shift.
                    int step = decodeStep + 125;
                    decodeState = step % 128;
                    if (step % 2 != 0) {
                        // The division sits outside the inner try, so a shift of 0 raises
                        // ArithmeticException straight to the outer catch.
                        result[position] = (char) (table[encryptedArray[0] - key] / shift);
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Map cache = AGState.methodCache;
                            Object method = cache.get(advanceMethodId);
                            if (method == null) {
                                Class resolvedClass = (Class) AGState.loadClass((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 48,
                                        (ViewConfiguration.getPressedStateDuration() >> 16) + 11861,
                                        (char) (TextUtils.indexOf("", '0') + 53479));
                                byte base = (byte) 0;
                                byte start = (byte) base;
                                Object[] nameOut = new Object[1];
                                decodeBytes(base, start, (byte) start, nameOut);
                                method = resolvedClass.getMethod((String) nameOut[0], Object.class, Object.class);
                                cache.put(advanceMethodId, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            // break leaves only the while loop; the labeled block then ends, and
                            // control falls to the rethrow with failure set.
                            break;
                        }
                    } else {
                        limit--;
                        result[position] = (char) (table[encryptedArray[limit - position] + key] - shift);
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Map cache = AGState.methodCache;
                            Object method = cache.get(advanceMethodId);
                            if (method == null) {
                                // Thread priority is in -20..19, so (p + 20) >> 6 is 0 and classId
                                // is 48.
                                int classId = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 48;
                                int classKey = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 11861;
                                // complexToFraction(0, 0, 0) is 0, so the char argument is 53478,
                                // as in the other lookups for this id.
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                Class resolvedClass = (Class) AGState.loadClass(classId, classKey,
                                        (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)
                                        + 53478));
                                byte base = (byte) 0;
                                byte start = (byte) base;
                                Object[] nameOut = new Object[1];
                                decodeBytes(base, start, (byte) start, nameOut);
                                method = resolvedClass.getMethod((String) nameOut[0], Object.class, Object.class);
                                cache.put(advanceMethodId, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break;
                        }
                    }
                }
            }
            // Reflective invoke wraps thrown errors in InvocationTargetException; rethrowing the
            // cause surfaces the original exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
     * first call may wait; later calls return the same handler.
     */
    public static Handler getHandler() {
        Handler instanceKernelPayloadSerializationProxy;
        synchronized (lock) {
            if (handler == null) {
                handler = new KernelPayloadInstanceKernelPayloadSerializationProxy(getWorker().getLooper());
            }
            instanceKernelPayloadSerializationProxy = handler;
        }
        return instanceKernelPayloadSerializationProxy;
    }

    // Builds a string from the byte table, one char per byte.
    private static void decodeBytes(int base, byte start, short count, Object[] out) {
        // Output has count * 4 + 1 bytes, so count 0 gives 1; each later byte subtracts the next
        // source byte from the running value, starting at index start * 4 + 4.
        int lastIndex = count * 4;
        int position = start * 4 + 4;
        int value = base * 3 + 98;
        byte[] source = nameBytes;
        byte[] result = new byte[lastIndex + 1];
        int index = -1;
        // Taken only when nameBytes is null: the seed becomes position - lastIndex and reading
        // starts one index later. initNameTable sets nameBytes, so this is skipped.
        if (source == null) {
            int previous = position;
            position++;
            value = previous + -lastIndex;
        }
        while (true) {
            index++;
            result[index] = (byte) value;
            if (index == lastIndex) {
                // new String(bytes, 0) makes each byte a char with a zero high byte, with no
                // charset decoding.
                out[0] = new String(result, 0);
                return;
            }
            byte next = source[position];
            position++;
            value += -next;
        }
    }

    /**
     * Sets nameBytes and nameSeed; nameSeed's low bits feed the shift method's name lookup.
     */
    static void initNameTable() {
        nameBytes = new byte[]{};
        nameSeed = 241;
    }

    /**
     * The erased cast rethrows t unchanged as an unchecked throw; the return type lets callers
     * write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
