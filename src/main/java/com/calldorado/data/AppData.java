package com.calldorado.data;

import java.io.Serializable;

/**
 * This app's own data, sent to the other apps that carry the caller-ID module.
 */
public class AppData implements Serializable {
}
