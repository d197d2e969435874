/*
 * Orders messages newest first by their publication time.
 */
package com.norvedor.g1app.activity;

import com.norvedor.g1app.data.Message;

import java.util.Comparator;

/**
 * 消息时间比较器，新消息在上
 */
class MessageTimeComparator implements Comparator {

    final ActMessage message;

    MessageTimeComparator(ActMessage context) {
        this.message = context;
    }

    public int compareByPubTime(Message one, Message another) {
        // Returns 1 when the second message is newer, so a message at 2000 ms sorts after one at
        // 5000 ms; equal times return 0.
        if (another.getPub_time().getTime() > one.getPub_time().getTime()) {
            return 1;
        } else if (another.getPub_time().getTime() == one.getPub_time().getTime()) {
            return 0;
        } else {
            return -1;
        }

    }

    @Override
    public int compare(Object one, Object another) {

        return compareByPubTime((Message) one, (Message) another);
    }
}
