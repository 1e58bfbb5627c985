// Stand-in for the Vungle SDK's VungleException: an init, load or play failure with its reason.
package com.vungle.warren.error;

public class VungleException extends Exception {
    public VungleException(String message) {
        super(message);
    }
}
