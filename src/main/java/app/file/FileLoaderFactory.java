/*
 * Loads a File as itself: it accepts every File and wraps the given one in a FileFetcher.
 */
package app.file;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import loader.ModelLoader;
import loader.Options;

import data.LoadData;

import java.io.File;

@Instrumented
public class FileLoaderFactory implements ModelLoader<File, File> {

    @Override
    public LoadData<File> buildLoadData(@NonNull File model, int width, int height, @NonNull Options options) {
        // Width, height and options have no effect on the result.
        return new FileFetcher(model);
    }

    @Override
    public boolean handles(@NonNull File model, @NonNull Options options) {
        return true;
    }
}
