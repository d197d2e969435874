/*
 * Holds the key "type" and three integer codes for it: start, stop and exit.
 */
package com.norvedor.g1app.basefunc.netty;

public class MyIntents {

    public static final String TYPE = "type";

    public class Types {
        public static final int START = 0;
        public static final int STOP = 1;
        public static final int EXIT = 2;
    }
}
