/*
 * Caches the child views of one order row so recycled rows skip repeated lookups.
 */
package com.norvedor.g1app.adapter;

import android.widget.Button;
import android.widget.TextView;

final class PayViewHolder {
    TextView closeText;
    TextView moneyText;
    TextView productText;
    TextView timeText;
    TextView yearText;
    Button sureButton;
    TextView phoneText;
}
