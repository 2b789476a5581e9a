/*
 * Wraps every File model unchanged in a FileLoadResult, ignoring width, height and options, and
 * handles reports true for any File.
 */
package app.fileloader;

import java.io.File;

import loader.DataLoader;
import loader.LoadOptions;

import resource.LoadResult;

public class FileModelLoader implements DataLoader<File, File> {

    @Override
    public LoadResult<File> buildLoadData(File model, int width, int height, LoadOptions options) {
        return new FileLoadResult(model);
    }

    @Override
    public boolean handles(File model, LoadOptions options) {
        return true;
    }
}
