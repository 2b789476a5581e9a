/*
 * Wraps a source so that a callback sees each value passed to a before the downstream does.
 * Signals to b and onError go through unchanged. k subscribes the source with a new observer for
 * each downstream.
 */
package rx.singleops;

import hj.s_2;
import hj.t_2;
import hj.u_2;

public final class SingleDoOnSuccess<T> extends s_2<T> {
    final u_2<T> source;
    final nj.d_2<? super T> onSuccess;

    public SingleDoOnSuccess(u_2<T> source, nj.d_2<? super T> onSuccess) {
        this.source = source;
        this.onSuccess = onSuccess;
    }

    @Override
    protected void k(t_2<? super T> downstream) {
        source.c(new DoOnSuccessObserver(downstream));
    }

    final class DoOnSuccessObserver implements t_2<T> {

        private final t_2<? super T> downstream;

        DoOnSuccessObserver(t_2<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void a(T value) {
            // If the callback throws, the downstream gets that throwable through onError and never
            // receives the value, so it sees only one of the two signals.
            try {
                onSuccess.accept(value);
            } catch (Throwable e) {
                lj.b_2.b(e);
                downstream.onError(e);
                return;
            }

            downstream.a(value);
        }

        @Override
        public void b(kj.b_2 d) {
            downstream.b(d);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

    }
}
