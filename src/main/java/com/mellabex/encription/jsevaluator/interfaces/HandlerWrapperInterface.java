/*
 * Contract for posting a Runnable, so callers depend on this interface rather than on a concrete
 * Handler.
 */
package com.mellabex.encription.jsevaluator.interfaces;

public interface HandlerWrapperInterface {
    public void post(Runnable runnable);
}
