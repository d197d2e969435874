/*
 * Receives a computed byte count from FileSizeTask, on the executor thread.
 */
package com.norvedor.g1app.basefunc;

public interface FileSizeCallback
{
    void onResult(long size);
}
