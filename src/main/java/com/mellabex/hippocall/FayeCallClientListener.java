/*
 * Declares FayeCallClientListener as an interface with no methods.
 */
package com.mellabex.hippocall;

public interface FayeCallClientListener {
}
