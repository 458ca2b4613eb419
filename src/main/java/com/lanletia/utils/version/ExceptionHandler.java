/*
 * Callback that receives exceptions the install-intent code catches rather than rethrows.
 */
package com.lanletia.utils.version;

public interface ExceptionHandler {
    void onException(Exception e);
}
