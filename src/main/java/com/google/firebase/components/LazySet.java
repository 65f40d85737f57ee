package com.google.firebase.components;

import providers.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class LazySet<T> implements Provider<Set<T>> {
  private volatile Set<T> actualSet = null;
  private volatile Set<Provider<T>> providers = null;

  LazySet(Collection<Provider<T>> providers) {
    this.providers = Collections.newSetFromMap(new ConcurrentHashMap<Provider<T>, Boolean>());
    this.providers.addAll(providers);
  }

  /** Wraps the given collection, which must be a Set, into a LazySet */
  static LazySet<?> fromCollection(Collection<Provider<?>> providers) {
    // The unchecked cast relies on the argument being a Set; the constructor copies it into a
    // concurrent set.
    return new LazySet<>((Set) providers);
  }

  // guarded by "this"
  private synchronized void updateSet() {
    for (Provider<T> pending : providers) {
      // Equal values from different providers collapse into one entry.
      actualSet.add(pending.get());
    }
    providers = null;
  }

  synchronized void add(Provider<T> provider) {
    // Before the first get(), providers are only stored; afterwards they are resolved at once into
    // the set get() has already handed out.
    if (actualSet == null) {
      providers.add(provider);
    } else {
      actualSet.add(provider.get());
    }
  }

  @Override
  public Set<T> get() {
    // providers stays non-null until updateSet() has resolved every pending provider into
    // actualSet.
    if (providers != null) {
      synchronized (this) {
        if (actualSet == null) {
          actualSet = Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
          updateSet();
        }
      }
    }
    // The read-only view still shows values that add() adds later.
    return Collections.unmodifiableSet(actualSet);
  }
}
