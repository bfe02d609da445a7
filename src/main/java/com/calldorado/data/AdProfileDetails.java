package com.calldorado.data;

import java.io.Serializable;

/**
 * Details of the ad profiles sent by the caller-ID server.
 */
public class AdProfileDetails implements Serializable {
}
