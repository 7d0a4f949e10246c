// Stand-in for the Getui push SDK internals: the callback of the push connection that the
// committed b/a/a/g.java implements.
package com.igexin.a.a.b.a.a.a;

import com.igexin.a.a.b.a.a.k;
import com.igexin.a.a.b.e;

public interface c {

    void a(Exception e);

    void a(e result);

    void a(k value);
}
