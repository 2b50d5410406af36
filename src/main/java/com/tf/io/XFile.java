package com.tf.io;

import java.io.File;

/**
 * A file of the local file system, named by its path.
 */
public class XFile {
    private final File file;

    /** @param path the file's path */
    public XFile(String path) {
        this.file = new File(path);
    }

    /** @return true if the file exists */
    public boolean exists() {
        return file.exists();
    }

    /** @return the file's absolute path */
    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }
}
