/* Stand-in for the X5 web core (com.tencent.smtt, not served): hands on to android.webkit.
 * A load error (android.webkit.WebResourceError). */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {

    int getErrorCode();

    CharSequence getDescription();
}
