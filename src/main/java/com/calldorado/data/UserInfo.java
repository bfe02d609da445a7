package com.calldorado.data;

import java.io.Serializable;

/**
 * User information sent by the caller-ID server.
 */
public class UserInfo implements Serializable {
}
