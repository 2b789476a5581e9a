/*
 * Wraps a source so that an error callback runs before the error reaches the downstream observer,
 * while calls to a and b pass through untouched. Each subscription through k subscribes the source
 * with a fresh observer bound to that downstream.
 */
package rx.singleops;

import hj.s_2;
import hj.t_2;
import hj.u_2;

public final class SingleDoOnError<T> extends s_2<T> {
    final u_2<T> source;

    final nj.d_2<? super Throwable> onError;

    public SingleDoOnError(u_2<T> source, nj.d_2<? super Throwable> onError) {
        this.source = source;
        this.onError = onError;
    }

    @Override
    protected void k(t_2<? super T> downstream) {
        source.c(new DoOnErrorObserver(downstream));
    }

    final class DoOnErrorObserver implements t_2<T> {

        private final t_2<? super T> downstream;

        DoOnErrorObserver(t_2<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void a(T value) {
            downstream.a(value);
        }

        @Override
        public void b(kj.b_2 d) {
            downstream.b(d);
        }

        @Override
        public void onError(Throwable e) {
            // The callback runs first. If it throws, that throwable is passed to lj.b_2.b, and
            // downstream receives one lj.a_2 built from the original and the new throwable instead
            // of the original alone.
            try {
                onError.accept(e);
            } catch (Throwable ex) {
                lj.b_2.b(ex);
                e = new lj.a_2(e, ex);
            }

            downstream.onError(e);
        }
    }
}
