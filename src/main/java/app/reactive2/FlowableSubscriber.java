/*
 * A Reactive Streams Subscriber that redeclares onSubscribe, which receives the controlling
 * Subscription.
 */
package app.reactive2;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public interface FlowableSubscriber<T> extends Subscriber<T> {
    @Override
    void onSubscribe(Subscription subscription);
}
