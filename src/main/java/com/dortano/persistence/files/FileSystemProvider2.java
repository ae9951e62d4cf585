/*
 * Supplies the okio k_2 value that FileSystemProvider.INSTANCE.fileSystem() returns, taking no
 * inputs and throwing NullPointerException if that value is null.
 */
package com.dortano.persistence.files;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import zm0.c_2;

@Instrumented
public final class FileSystemProvider2 implements c_2<okio.k_2> {
    public static okio.k_2 provideFileSystem() {
        return Preconditions.checkNotNullFromProvides(FileSystemProvider.INSTANCE.fileSystem());
    }
}
