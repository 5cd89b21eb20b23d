/*
 * Fails fast with a NullPointerException carrying msg, otherwise returns the argument unchanged.
 */
package com.tellebex.aishoujiapp.JPush.myemoticions.emotico.utils;

public class EMOJITICONUtils {


    public static <T> T checkNotNull(T obj, String msg) {
        if (obj == null) {
            throw new NullPointerException(msg);
        }
        return obj;
    }
}
