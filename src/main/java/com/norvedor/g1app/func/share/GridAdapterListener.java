/*
 * Empty interface that declares no methods.
 */
package com.norvedor.g1app.func.share;

public interface GridAdapterListener {
}
