/* Stand-in for the X5 web core (com.tencent.smtt, not served): hands on to android.webkit.
 * The request that failed (android.webkit.WebResourceRequest). */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {

    Uri getUrl();

    boolean isForMainFrame();
}
