/*
 * Turns a u_2 source into an hj.f_2: in I, it subscribes the source with a ToFlowableSubscriber
 * built on ak.c_2 around the vl.b_2 subscriber. Values go to c and errors go straight to w. The
 * kj.b_2 received in b is kept so that cancel can call its c after the superclass cancel.
 */
package rx.singleops;

import hj.f_2;
import hj.t_2;
import hj.u_2;

public final class SingleToFlowable<T> extends f_2<T> {

    final u_2<? extends T> source;

    public SingleToFlowable(u_2<? extends T> source) {
        this.source = source;
    }

    @Override
    public void I(vl.b_2<? super T> subscriber) {
        source.c(new ToFlowableSubscriber<T>(subscriber));
    }

    static final class ToFlowableSubscriber<T> extends ak.c_2<T> implements t_2<T> {

        kj.b_2 upstream;

        ToFlowableSubscriber(vl.b_2<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void b(kj.b_2 d) {
            // The handle is stored, and this subscriber passed to w.f, only when oj.b_2.m accepts
            // it against the current upstream.
            if (oj.b_2.m(this.upstream, d)) {
                this.upstream = d;

                w.f(this);
            }
        }

        @Override
        public void a(T t) {
            c(t);
        }

        @Override
        public void onError(Throwable throwable) {
            w.onError(throwable);
        }

        @Override
        public void cancel() {
            super.cancel();
            // upstream is set only in b, so this call relies on b having run first.
            upstream.c();
        }
    }
}
