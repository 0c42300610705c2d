/* Stand-in for the X5 web core (com.tencent.smtt, not served): hands on to android.webkit.
 * The answer to a JavaScript dialog (android.webkit.JsResult); the project only passes it on. */
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
}
