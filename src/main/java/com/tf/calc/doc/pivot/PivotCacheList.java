package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.List;

/**
 * The pivot caches of a workbook.
 */
public class PivotCacheList {
    private final List<PivotCache> caches = new ArrayList<>();

    /** @param cache a cache to keep */
    public void add(PivotCache cache) {
        caches.add(cache);
    }

    /**
     * @param index the index
     * @return the cache at that index
     */
    public PivotCache get(int index) {
        return caches.get(index);
    }

    /** @return the number of caches */
    public int size() {
        return caches.size();
    }

    /**
     * @param source a source
     * @return the index of the cache that reads the same source, or -1
     */
    public int indexOf(PivotCacheSource source) {
        for (int i = 0; i < caches.size(); i++) {
            if (caches.get(i).getSource().equals(source)) {
                return i;
            }
        }
        return -1;
    }
}
