/* Stand-in for the X5 web core (com.tencent.smtt, not served): hands on to android.webkit.
 * The answer to an SSL error (android.webkit.SslErrorHandler). */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

    void cancel();
}
