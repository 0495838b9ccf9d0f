/*
 * Ordering that inverts a wrapped forward ordering by swapping compare's arguments. Each min and
 * max variant delegates to the opposite extreme of the forward ordering, and reversing again
 * returns the wrapped ordering itself.
 */
package com.lorretec;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Objects;

import javax.annotation.CheckForNull;
import com.google.common.collect.Ordering;

public final class ReverseOrdering<T extends Object> extends Ordering<T> implements Serializable {
  public final Ordering<? super T> forwardOrder;

  public ReverseOrdering(Ordering<? super T> forwardOrder) {
    Objects.requireNonNull(forwardOrder);
    this.forwardOrder = forwardOrder;
  }

  @Override
  public int compare(T a, T b) {
    // Swapping flips the sign: if forward compare(1, 2) is negative, this compare(1, 2) returns
    // forward compare(2, 1), which is positive.
    return forwardOrder.compare(b, a);
  }

  @Override
  public boolean equals(@CheckForNull Object object) {
    if (object == this) {
      return true;
    }
    if (object instanceof ReverseOrdering) {
      ReverseOrdering<?> that = (ReverseOrdering<?>) object;
      // Two reversals are equal when they wrap equal forward orderings.
      return this.forwardOrder.equals(that.forwardOrder);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Negation keeps hashes consistent with equals, since equal wrappers hold forward orderings
    // with equal hashes.
    return -forwardOrder.hashCode();
  }

  @Override
  public <E extends T> E min(E a, E b) {
    return forwardOrder.max(a, b);
  }

  @Override
  public <E extends T> E min(E a, E b, E c, E... rest) {
    return forwardOrder.max(a, b, c, rest);
  }

  @Override
  public <E extends T> E min(Iterator<E> iterator) {
    return forwardOrder.max(iterator);
  }

  @Override
  public <E extends T> E min(Iterable<E> iterable) {
    return forwardOrder.max(iterable);
  }

  @Override
  public <E extends T> E max(E a, E b) {
    return forwardOrder.min(a, b);
  }

  @Override
  public <E extends T> E max(E a, E b, E c, E... rest) {
    return forwardOrder.min(a, b, c, rest);
  }

  @Override
  public <E extends T> E max(Iterator<E> iterator) {
    return forwardOrder.min(iterator);
  }

  @Override
  public <E extends T> E max(Iterable<E> iterable) {
    return forwardOrder.min(iterable);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <S extends T> Ordering<S> reverse() {
    // Returns the wrapped ordering rather than a new wrapper. The cast is unchecked because that
    // ordering is typed for a supertype of T.
    return (Ordering<S>) forwardOrder;
  }

  @Override
  public String toString() {
    return forwardOrder + ".reverse()";
  }

  private static final long serialVersionUID = 0;
}
