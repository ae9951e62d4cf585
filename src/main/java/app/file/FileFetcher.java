/*
 * Wraps a File in a SimpleResource, passing it to the superclass unchanged.
 */
package app.file;

import app.resource.SimpleResource;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.File;

@Instrumented
public class FileFetcher extends SimpleResource<File> {

    public FileFetcher(File data) {
        super(data);
    }
}
