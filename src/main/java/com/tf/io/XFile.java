package com.tf.io;

import java.io.File;

/**
 * A file of the local file system, named by its path.
 */
public class XFile extends File {
    private static final long serialVersionUID = 1L;

    /** @param path the file's path */
    public XFile(String path) {
        super(path);
    }
}
