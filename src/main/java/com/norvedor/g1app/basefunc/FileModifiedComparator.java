/*
 * Raw Comparator that sorts File objects oldest-first, so FileUtil.trimDirectory can delete the
 * first entry after sorting.
 */
package com.norvedor.g1app.basefunc;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by lastModified ascending; equal times return 0.
 */
final class FileModifiedComparator implements Comparator
{

    /**
     * Comparing with explicit branches means the long difference is never narrowed to an int.
     */
    public int compareModified(File a, File b)
    {
        if (a.lastModified() > b.lastModified())
        {
            return 1;
        } else if (a.lastModified() < b.lastModified())
        {
            return -1;
        }
        return 0;

    }

    @Override
    public int compare(Object object1, Object object2)
    {
        // Any argument that is not a File throws ClassCastException here.
        return compareModified((File) object1, (File) object2);
    }

}
