/*
 * Observable that combines several sources position by position: the n-th output is the zipper
 * applied to the n-th value of every source. subscribeActual gathers the sources from an array or
 * an iterable and hands them to a ZipCoordinator, which creates one ZipInnerObserver per source.
 * Each inner observer queues its source's values and calls drain. Drain fills one slot per source
 * from the queues, emits a zipped value once every slot is full, and ends the stream when a
 * finished source has nothing left. An atomic counter lets only one thread run drain at a time.
 */
package app.zip;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.ObservableSource;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ZipObservable<T, R> extends Observable<R> {

    final ObservableSource[] sources;
    final Iterable<? extends ObservableSource<? extends T>> sourcesIterable;
    final Function<? super Object[], ? extends R> zipper;
    final int bufferSize;
    final boolean delayErrors;

    public ZipObservable(ObservableSource[] sources, Iterable<? extends ObservableSource<? extends T>> sourcesIterable, Function<? super Object[],? extends R> zipper, int bufferSize, boolean delayErrors) {
        this.sources = sources;
        this.sourcesIterable = sourcesIterable;
        this.zipper = zipper;
        this.bufferSize = bufferSize;
        this.delayErrors = delayErrors;
    }

    @Override
    public void subscribeActual(Observer<? super R> observer) {
        ObservableSource[] sources = this.sources;
        int count = 0;
        if (sources == null) {
            sources = new ObservableSource[8];
            for (ObservableSource<? extends T> p : sourcesIterable) {
                if (count == sources.length) {
                    // A full array grows by a quarter: 8 slots become 10, then 12, then 15.
                    ObservableSource[] b = new ObservableSource[count + (count >> 2)];
                    System.arraycopy(sources, 0, b, 0, count);
                    sources = b;
                }
                sources[count++] = p;
            }
        } else {
            count = sources.length;
        }

        // With no sources, the observer gets an empty disposable and onComplete at once, and
        // nothing is emitted.
        if (count == 0) {
            EmptyDisposable.complete(observer);
            return;
        }

        ZipCoordinator<T, R> coordinator = new ZipCoordinator<T, R>(observer, zipper, count, delayErrors);
        coordinator.subscribe(sources, bufferSize);
    }


    /**
     * The inherited integer counts drain requests; only the caller that moves it up from 0 runs
     * the drain loop.
     */
    static final class ZipCoordinator<T, R> extends AtomicInteger implements Disposable {

        final Observer<? super R> downstream;
        final ZipInnerObserver[] subscribers;
        final Function<? super Object[], ? extends R> zipper;
        /**
         * Holds one pending value per source for the row being built; a null slot means that
         * source has not yet supplied its value.
         */
        final T[] values;
        final boolean delayErrors;


        volatile boolean cancelled;

        @SuppressWarnings("unchecked")
        ZipCoordinator(Observer<? super R> actual, Function<? super Object[], ? extends R> zipper, int count, boolean delayError) {
            this.downstream = actual;
            this.zipper = zipper;
            this.subscribers = new ZipInnerObserver[count];
            this.values = (T[])new Object[count];
            this.delayErrors = delayError;
        }

        void cancelAndClear() {
            clearQueues();
            cancelAll();
        }

        void cancelAll() {
            ZipInnerObserver[] subs = subscribers;
            for (ZipInnerObserver zipInnerObserver : subs) {
                zipInnerObserver.cancel();
            }
        }

        /**
         * Decides whether the given source ends the stream. With delayErrors, a done source ends
         * it only once its queue is empty, reporting its error if there is one and completion
         * otherwise. Without delayErrors, a done source with an error ends it at once and drops
         * queued values, and a done source that is empty completes it. Every terminal path cancels
         * all sources and clears the queues.
         */
        boolean checkTerminated(boolean d, boolean empty, Observer<? super R> a, boolean delayErrors, ZipInnerObserver<?, ?> source) {
            if (cancelled) {
                cancelAndClear();
                return true;
            }

            if (d) {
                if (delayErrors) {
                    if (empty) {
                        Throwable error = source.error;
                        cancelled = true;
                        cancelAndClear();

                        if (error != null) {
                            a.onError(error);
                        } else {
                            a.onComplete();
                        }
                        return true;
                    }
                } else {
                    Throwable error = source.error;
                    if (error != null) {
                        cancelled = true;
                        cancelAndClear();
                        a.onError(error);
                        return true;
                    } else
                    if (empty) {
                        cancelled = true;
                        cancelAndClear();
                        a.onComplete();
                        return true;
                    }
                }
            }

            return false;
        }

        void clearQueues() {
            for (ZipInnerObserver subscriber : subscribers) {
                subscriber.queue.clear();
            }
        }

        public void drain() {
            if (getAndIncrement() != 0) {
                return;
            }

            // missed counts the requests this pass has covered. addAndGet(-missed) returns the
            // requests that arrived in the meantime, and the loop exits only when that reaches 0.
            int missed = 1;
            ZipInnerObserver<T, R>[] subscribers = this.subscribers;
            Observer<? super R> downstream = this.downstream;
            T[] values = this.values;
            boolean delayErrors = this.delayErrors;

            for (; ; ) {

                int notReady = 0;

                int i = 0;
                for (ZipInnerObserver<T, R> s : subscribers) {
                    if (values[i] == null) {
                        // done is read before polling, so a completion seen here comes after every
                        // value the source queued; an empty poll then means no more values will
                        // come.
                        boolean d = s.done;
                        T v = s.queue.poll();
                        boolean empty = v == null;

                        if (checkTerminated(d, empty, downstream, delayErrors, s)) {
                            return;
                        }

                        if (empty) {
                            notReady++;
                        } else {
                            values[i] = v;
                        }
                    } else if (s.done && !delayErrors) {
                        Throwable error = s.error;
                        if (error != null) {
                            cancelled = true;
                            cancelAndClear();
                            downstream.onError(error);
                            return;
                        }
                    }
                    i++;
                }

                // At least one slot is still empty, so no row can be emitted. For example, with
                // two sources where only the first has sent values, the first slot holds its value
                // and the loop waits for the second.
                if (notReady != 0) {
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                } else {
                    R v;

                    try {
                        // The zipper gets a copy because the slots are reset to null right after
                        // emitting. A null result or a thrown exception fails the stream, and
                        // fatal errors are rethrown.
                        v = ObjectHelper.requireNonNull(zipper.apply(values.clone()), "The zipper returned a null value");
                    } catch (Throwable ex) {
                        Exceptions.throwIfFatal(ex);
                        cancelAndClear();
                        downstream.onError(ex);
                        return;
                    }

                    downstream.onNext(v);
                    Arrays.fill(values, null);
                }
            }
        }

        @SuppressWarnings("unchecked")
        public void subscribe(ObservableSource[] sources, int bufferSize) {
            ZipInnerObserver<T, R>[] subscribers = this.subscribers;
            int n = subscribers.length;

            for (int i = 0; i < n; i++) {
                subscribers[i] = new ZipInnerObserver<T, R>(this, bufferSize);
            }

            // The counter is set to 0 and downstream is told of the subscription before any source
            // is subscribed, so downstream can dispose early and the loop below then stops.
            lazySet(0);
            downstream.onSubscribe(this);

            for (int i = 0; i < n; i++) {
                if (cancelled) {
                    return;
                }
                sources[i].subscribe(subscribers[i]);
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        @Override
        public void dispose() {
            if (!cancelled) {
                cancelled = true;
                cancelAll();

                // Queues are cleared here only if no drain is running, and the counter is left
                // raised so no later drain starts. Otherwise the running loop sees cancelled and
                // clears the queues itself.
                if (getAndIncrement() == 0) {
                    clearQueues();
                }
            }
        }
    }

    static final class ZipInnerObserver<T, R> implements Observer<T> {

        final ZipCoordinator<T, R> parent;
        /**
         * An unbounded linked-array queue that grows in chunks of bufferSize; the source's thread
         * offers values while drain polls them.
         */
        final SpscLinkedArrayQueue<T> queue;

        final AtomicReference<Disposable> upstream = new AtomicReference<Disposable>();

        volatile boolean done;
        /**
         * A plain field written before the volatile done, so a reader that sees done as true also
         * sees the error.
         */
        Throwable error;

        ZipInnerObserver(ZipCoordinator<T, R> parent, int bufferSize) {
            this.parent = parent;
            this.queue = new SpscLinkedArrayQueue<T>(bufferSize);
        }

        @Override
        public void onError(Throwable t) {
            error = t;
            done = true;
            parent.drain();
        }

        @Override
        public void onComplete() {
            done = true;
            parent.drain();
        }

        @Override
        public void onNext(T t) {
            queue.offer(t);
            parent.drain();
        }

        @Override
        public void onSubscribe(Disposable s) {
            // Keeps only the first upstream; if cancel ran first, the arriving upstream is
            // disposed at once.
            DisposableHelper.setOnce(upstream, s);
        }

        public void cancel() {
            DisposableHelper.dispose(upstream);
        }
    }
}
