package com.google.firebase.components;

import providers.Provider;

public class y_2<T> implements Provider<T> {
  // marks b as not yet computed
  private static final Object a = new Object();
  private volatile Object b = a;
  // guarded by "this"
  private volatile Provider<T> c;

  public y_2(Provider<T> provider) {
    this.c = provider;
  }

  // the cast is safe because b must be a T since it cannot be a at this point.
  @Override
  public T get() {
    Object result = b;
    // Double-checked: after caching, the volatile read skips the lock, and c.get() runs at most
    // once.
    if (result == a) {
      synchronized (this) {
        result = b;
        if (result == a) {
          result = c.get();
          b = result;
          c = null;
        }
      }
    }
    return (T) result;
  }
}
