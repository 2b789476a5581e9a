/*
 * Subscribes a source, and when that source reports an error, asks resumeFunction for a
 * replacement source and subscribes that instead. Values pass straight through a.
 * ResumeNextObserver is an AtomicReference holding a kj.b_2 and is itself the kj.b_2 handed
 * downstream, so its c and e act on whatever reference it holds.
 */
package rx.singleops;

import hj.s_2;
import hj.t_2;
import hj.u_2;

import java.util.concurrent.atomic.AtomicReference;

import rj.f_2;

public final class SingleResumeNext<T> extends s_2<T> {

    final u_2<? extends T> source;

    final nj.e_2<? super Throwable, ? extends u_2<? extends T>> resumeFunction;

    public SingleResumeNext(u_2<? extends T> source, nj.e_2<? super Throwable, ? extends u_2<? extends T>> resumeFunction) {
        this.source = source;
        this.resumeFunction = resumeFunction;
    }

    @Override
    protected void k(t_2<? super T> observer) {
        source.c(new ResumeNextObserver<T>(observer, resumeFunction));
    }

    static final class ResumeNextObserver<T>
            extends AtomicReference<kj.b_2>
            implements t_2<T>, kj.b_2 {

        final t_2<? super T> downstream;

        final nj.e_2<? super Throwable, ? extends u_2<? extends T>> resumeFunction;

        ResumeNextObserver(
                t_2<? super T> downstream,
                nj.e_2<? super Throwable, ? extends u_2<? extends T>> resumeFunction) {
            this.downstream = downstream;
            this.resumeFunction = resumeFunction;
        }

        @Override
        public void a(T value) {
            downstream.a(value);
        }

        @Override
        public void b(kj.b_2 d) {
            // Only when oj.b_2.l accepts d is this observer passed downstream, so the downstream
            // holds this wrapper rather than d itself.
            if (oj.b_2.l(this, d)) {
                downstream.b(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            u_2<? extends T> source;

            // Switch to the fallback source supplied for this error
            try {
                // A throw from apply, or from the check of its result, lands in the catch. The
                // downstream then gets one lj.a_2 built from the source's error and the new
                // throwable, and no fallback is subscribed.
                source = pj.b_2.d(resumeFunction.apply(e), "The nextFunction returned a null SingleSource.");
            } catch (Throwable ex) {
                lj.b_2.b(ex);
                downstream.onError(new lj.a_2(e, ex));
                return;
            }

            // The fallback is subscribed with an rj.f_2 that holds this observer and the
            // downstream, rather than with this observer itself.
            source.c(new f_2<T>(this, downstream));
        }

        @Override
        public void c() {
            oj.b_2.f(this);
        }

        @Override
        public boolean e() {
            return oj.b_2.g(get());
        }
    }

}
