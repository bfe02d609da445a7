package com.calldorado.data;

/**
 * A server reply that must be made ready before a debug config applies it.
 */
public interface ReplyItem {
    /**
     * Must run before the item is applied.
     */
    void prepare();
}
