/*
 * Jumps the attention list to the first entry whose index section matches the chosen letter.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.widget.LetterChangeListener;

class AttentionLetterListener implements LetterChangeListener {

    final ActAttenion attention;

    AttentionLetterListener(ActAttenion attention) {
        this.attention = attention;
    }

    @Override
    public void onLetterSelected(String letter) {
        //该字母首次出现的位置
        int position = attention.adapter.getPositionForSection(letter.charAt(0));
        // A result of -1 means no entry has that letter, so the list stays where it is.
        if (position != -1) {
            attention.listView.setSelection(position);
        }
    }

}
