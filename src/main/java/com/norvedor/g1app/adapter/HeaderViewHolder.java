/*
 * Caches the header text view of a recycled sticky-grid header view.
 */
package com.norvedor.g1app.adapter;

import android.widget.TextView;

public class HeaderViewHolder {
    public TextView headerText;
}
