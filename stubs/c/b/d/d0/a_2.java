// Stand-in for Gson's type token under the shipped name c.b.d.d0.a_2: field b holds the type
// argument that the subclass gives.
package c.b.d.d0;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {
    public final Type b;

    protected a_2() {
        b = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
