package app.common.event;

/**
 * Base of the events posted on EventBus; WeexBaseActivity subscribes to it.
 */
public abstract class BaseEvent {
}
