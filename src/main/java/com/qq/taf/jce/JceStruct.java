/*
 * Abstract serializable base whose toString returns what a(StringBuilder, int) appends from 0; the
 * base version appends nothing, so subclasses override it.
 */
package com.qq.taf.jce;

import java.io.Serializable;

public abstract class JceStruct implements Serializable {
    public abstract void a(b stream);

    public abstract void a(c stream);

    public void a(StringBuilder stringbuilder, int i) {
    }

    @Override
    public String toString() {
        StringBuilder stringbuilder;
        stringbuilder = new StringBuilder();
        a(stringbuilder, 0);
        return stringbuilder.toString();
    }
}
