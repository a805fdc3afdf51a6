/*
 * Forwards every exception passed to a on to the static a_2.b.
 */
package com.pushwoosh.y;

public final class d_2 implements com.pushwoosh.r0.c_2 {

    @Override
    public final void a(Exception e) {
        a_2.b(e);
    }
}
