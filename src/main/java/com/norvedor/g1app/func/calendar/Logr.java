/*
 * Debug logging entry points with empty bodies, so every call is discarded.
 */
package com.norvedor.g1app.func.calendar;

final class Logr {

    public static void d(String msg){

    }

    public static void d(String format, Object... args){

    }
}
