/* Stand-in for hongyang OkHttpUtils 2.6.2 (not served), second obfuscation com.c.a.a: the POST form
 * builder (url a(String), params a(Map), build a()); the com.g.a.a one. */
package com.c.a.a.a;

public class c extends com.g.a.a.a.d {
}
