package com.calldorado.data;

import java.io.Serializable;

/**
 * First call history sent by the caller-ID server.
 */
public class FirstCallHistory implements Serializable {
}
