/*
 * Routes callbacks to its owning d: an exception's text, prefixed with d.e_2, goes to a.b before
 * owner.b() runs, and a result sends message 3 through owner.o.
 */
package com.igexin.a.a.b.a.a;

import com.igexin.a.a.c.a;

class g implements com.igexin.a.a.b.a.a.a.c {
    final d a_4;

    g(d owner) {
        this.a_4 = owner;
    }

    @Override
    public void a(Exception e) {
        a.b(d.e_2 + "|w ex = " + e.toString());
        this.a_4.b();
    }

    @Override
    public void a(com.igexin.a.a.b.e result) {
        this.a_4.o.sendEmptyMessage(3);
    }

    @Override
    public void a(k value) {
        d.access$4400(this.a_4, value);
    }
}
