package app.reactive2;

import app.reactive.Subscriber;
import app.reactive.Subscription;

/**
 * Redeclares onSubscribe from Subscriber with the same signature.
 */
public interface FlowableSubscriber<T> extends Subscriber<T> {
    @Override
    void onSubscribe(Subscription subscription);
}
