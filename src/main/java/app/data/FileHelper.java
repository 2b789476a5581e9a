/*
 * Wraps java.io.File creation, existence checks and length lookups in instance methods.
 */
package app.data;

import java.io.File;

class FileHelper {
    public boolean fileExists(File file) {
        return file.exists();
    }

    public File toFile(String path) {
        return new File(path);
    }

    public long fileLength(File file) {
        return file.length();
    }
}
