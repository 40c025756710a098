/*
 * Progress shared across threads; a maximum of zero or less means indeterminate.
 */
package cz.jalrofen.address;

public final class ProgressState {

  public volatile int value = 0;

  public volatile int maximum = 100;

  public volatile boolean cancelled = false;

}
