package com.google.firebase.components;

import providers.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class z_2<T> implements Provider<Set<T>> {
  private volatile Set<T> b = null;
  private volatile Set<Provider<T>> a = null;

  z_2(Collection<Provider<T>> providers) {
    a = Collections.newSetFromMap(new ConcurrentHashMap<Provider<T>, Boolean>());
    a.addAll(providers);
  }

  /** Wraps the given collection, which must be a Set, into a z_2 */
  static z_2<?> b(Collection<Provider<?>> providers) {
    // The unchecked cast relies on the argument being a Set; the constructor copies it into a
    // concurrent set.
    return new z_2<>((Set) providers);
  }

  // guarded by "this"
  private synchronized void d() {
    for (Provider<T> pending : a) {
      // Equal values from different providers collapse into one entry.
      b.add(pending.get());
    }
    a = null;
  }

  synchronized void a(Provider<T> provider) {
    // Before the first get(), providers are only stored; afterwards they are resolved at once into
    // the set get() has already handed out.
    if (b == null) {
      a.add(provider);
    } else {
      b.add(provider.get());
    }
  }

  @Override
  public Set<T> get() {
    // a stays non-null until d() has resolved every pending provider into b.
    if (a != null) {
      synchronized (this) {
        if (b == null) {
          b = Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
          d();
        }
      }
    }
    // The read-only view still shows values that a() adds later.
    return Collections.unmodifiableSet(b);
  }
}
