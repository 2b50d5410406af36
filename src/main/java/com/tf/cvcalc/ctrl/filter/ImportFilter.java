package com.tf.cvcalc.ctrl.filter;

import java.io.IOException;
import java.util.List;

/**
 * Reads the data of an external file as rows of cell values.
 */
public interface ImportFilter {

    /**
     * Reads the rows.
     * @param options how to read them
     * @return one array of values (String, Double, LocalDate or null) per row
     * @throws IOException when the file cannot be read
     */
    List<Object[]> readRows(ImportFilterOptions options) throws IOException;
}
