package com.google.firebase.components;

import providers.Provider;

public class Lazy<T> implements Provider<T> {
  // marks instance as not yet computed
  private static final Object UNINITIALIZED = new Object();
  private volatile Object instance = UNINITIALIZED;
  // guarded by "this"
  private volatile Provider<T> provider;

  public Lazy(Provider<T> provider) {
    this.provider = provider;
  }

  // the cast is safe because instance must be a T since it cannot be UNINITIALIZED at this point.
  @Override
  public T get() {
    Object result = instance;
    // Double-checked: after caching, the volatile read skips the lock, and provider.get() runs at
    // most once.
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          result = provider.get();
          instance = result;
          provider = null;
        }
      }
    }
    return (T) result;
  }
}
