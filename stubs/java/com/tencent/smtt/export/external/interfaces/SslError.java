/* Stand-in for the X5 web core (com.tencent.smtt, not served): hands on to android.webkit.
 * An SSL error (android.net.http.SslError); the project only passes it on. */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
