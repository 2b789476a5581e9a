/*
 * Gives each observer, synchronously within k, first b with kj.c_2.a() and then a with the same
 * stored value.
 */
package rx.singleops;

import hj.s_2;
import hj.t_2;

public final class SingleJust<T> extends s_2<T> {

    final T value;

    public SingleJust(T value) {
        this.value = value;
    }

    @Override
    protected void k(t_2<? super T> observer) {
        observer.b(kj.c_2.a());
        observer.a(value);
    }
}
