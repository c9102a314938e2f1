// Stand-in for the JACOB COM bridge: com.jacob.com.ComFailException, a failed COM call.
package com.jacob.com;

/**
 * Extends RuntimeException directly; in JACOB it sits under ComException.
 */
public class ComFailException extends RuntimeException {
    public ComFailException(String message) { super(message); }
}
