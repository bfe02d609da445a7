package com.calldorado.android.ui.wic;

/**
 * The kind of in-call window layout (WICLayoutA is one).
 */
public class WICLayoutType {
}
