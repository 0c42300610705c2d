/* Stand-in for hongyang OkHttpUtils 2.6.2 (not served), second obfuscation com.c.a.a: the entry point;
 * thin over the com.g.a.a stand-in. */
package com.c.a.a;

public class a_2 {

    /** POST 表单 */
    public static com.c.a.a.a.c e() {
        return new com.c.a.a.a.c();
    }
}
