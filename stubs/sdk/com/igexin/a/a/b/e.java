// Stand-in for the Getui push SDK internals: the result of a socket write, as the committed
// b/a/a/g.java receives it.
package com.igexin.a.a.b;

public class e {
}
