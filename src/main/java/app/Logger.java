/*
 * Prints each message to standard output, with no filtering.
 */
package app;

public class Logger {
    public static void print(String data) {
        System.out.println(data);
    }
}
