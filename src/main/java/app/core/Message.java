package app.core;

/**
 * The message whose fields the field configs register.
 */
public final class Message {
}
