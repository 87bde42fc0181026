/*
 * Declares a final class with no members that implements c_2.
 */
package app.zakat.base;

import c.b.b.b.a.u.c_2;

public final class EmptyMarker implements c_2 {
}
