// Stand-in for the Appnext SDK (an ad network served from no registry here): only the callback
// that this project's adapters implement.
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
