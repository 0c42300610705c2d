/* Stand-in for hongyang OkHttpUtils 2.6.2 (not served), second obfuscation com.c.a.a: the string
 * callback (StringCallback); the com.g.a.a one. */
package com.c.a.a.b;

public abstract class c extends com.g.a.a.b.d {
}
