// Stand-in for an empty listener interface of the ads SDK (ads are not rebuilt).
package c.b.b.b.a.u;

public interface c_2 {
}
