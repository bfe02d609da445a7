package com.calldorado.data;

import java.io.Serializable;

/**
 * Call-log information sent by the caller-ID server.
 */
public class CallLogInfo implements Serializable {
}
