package app.event;

/**
 * Posted on the EventBus when the cart screen must rebuild itself.
 */
public class CartRefreshEvent {
}
