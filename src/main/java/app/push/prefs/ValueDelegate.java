/*
 * Marker type for AppConfig's fields, implemented by ResourceDelegate and declaring no methods.
 */
package app.push.prefs;

public interface ValueDelegate<T> {
}
