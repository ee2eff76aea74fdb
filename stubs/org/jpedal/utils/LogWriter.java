/*
 * Stand-in for the org.jpedal PDF library, whose version this code calls no registry serves:
 * only the members that the project calls. See README.md.
 */
package org.jpedal.utils;

public class LogWriter {

    public static void writeLog(String message) {
        System.out.println(message);
    }
}
