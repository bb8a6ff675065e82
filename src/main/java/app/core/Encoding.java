/*
 * The only field encoding so far is DEFAULT, and FieldTag carries it beside a tag number.
 */
package app.core;

/**
 * How a message field's value is encoded.
 */
public enum Encoding {
    DEFAULT
}
