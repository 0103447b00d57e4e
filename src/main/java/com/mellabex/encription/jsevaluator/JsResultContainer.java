/*
 * Holds one result string in a public, mutable field.
 */
package com.mellabex.encription.jsevaluator;

public class JsResultContainer {
    public String result;
}
