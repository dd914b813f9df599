package com.garbevex.sumw;

/**
 * A utility class providing accesses to the constants in the Bindings classes. It is usually
 * used with the [Bindable] annotation on classes that extend [BaseObservable].
 */
public class BR {
  /**
   * Id 0 is reserved to signal that every bindable property changed.
   */
  public static final int _all = 0;
}
