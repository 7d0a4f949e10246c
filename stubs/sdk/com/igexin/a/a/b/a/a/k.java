// Stand-in for the Getui push SDK internals: a message read from the push connection, as the
// committed g.java receives it.
package com.igexin.a.a.b.a.a;

public class k {
}
