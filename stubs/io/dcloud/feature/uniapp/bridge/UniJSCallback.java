// A plain stand-in for the uni-app host runtime, which no registry serves.
package io.dcloud.feature.uniapp.bridge;

/**
 * Hands a result back to the JavaScript caller.
 */
public interface UniJSCallback {
    void invoke(Object data);
}
