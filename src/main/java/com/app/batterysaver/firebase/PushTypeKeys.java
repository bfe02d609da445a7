/*
 * String keys of the push extras that NotificationLauncher checks for types 4 through 8.
 */
package com.app.batterysaver.firebase;

public class PushTypeKeys {

    public static String type5Key = "type5";
    public static String type4Key = "type4";
    public static String type6Key = "type6";
    public static String type7Key = "type7";
    public static String type8Key = "type8";

}
