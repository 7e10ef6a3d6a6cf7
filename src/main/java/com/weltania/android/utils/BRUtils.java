/*
 * Parses an int and gives 0 for null, empty, non-numeric or overflowing text such as 2147483648.
 */
package com.weltania.android.utils;

public class BRUtils {

    public static int fmtInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
