/*
 * Declares an empty class that has no fields or methods.
 */
package app.account;

public class EmptyPlaceholder {
}
