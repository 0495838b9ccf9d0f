/*
 * Live view of a map's values as a collection: size, emptiness, membership, clearing and iteration
 * all go straight to the backing map, so changes on either side show in the other. Removal first
 * tries the inherited iterator-based approach. If that throws UnsupportedOperationException, it
 * falls back to scanning entries and removing through the map's keys.
 */
package com.lorretec;

import com.google.common.collect.Iterators;
import com.google.j2objc.annotations.Weak;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckForNull;

public class MapValues<K extends Object, V extends Object> extends AbstractCollection<V> {
  @Weak public final Map<K, V> map;

  public MapValues(Map<K, V> map) {
    this.map = map;
  }

  @Override
  public void clear() {
    map.clear();
  }

  @Override
  public boolean contains(@CheckForNull Object o) {
    return map.containsValue(o);
  }

  @Override
  public boolean isEmpty() {
    return map.isEmpty();
  }

  @Override
  public Iterator<V> iterator() {
    return Iterators.transform(map.entrySet().iterator(), Map.Entry::getValue);
  }

  @Override
  public boolean remove(@CheckForNull Object o) {
    try {
      return super.remove(o);
    } catch (UnsupportedOperationException e) {
      // Only the first entry whose value matches is removed, and Objects.equals lets a null value
      // match a null argument.
      for (Map.Entry<K, V> entry : map.entrySet()) {
        if (Objects.equals(o, entry.getValue())) {
          map.remove(entry.getKey());
          return true;
        }
      }
      return false;
    }
  }

  @Override
  public boolean removeAll(Collection<?> c) {
    try {
      Objects.requireNonNull(c);
      return super.removeAll(c);
    } catch (UnsupportedOperationException e) {
      // Keys are gathered first and removed afterwards, so the entry set is not changed while it
      // is being iterated.
      HashSet<K> toRemove = new HashSet<K>();
      for (Map.Entry<K, V> entry : map.entrySet()) {
        if (c.contains(entry.getValue())) {
          toRemove.add(entry.getKey());
        }
      }
      return map.keySet().removeAll(toRemove);
    }
  }

  @Override
  public boolean retainAll(Collection<?> c) {
    try {
      Objects.requireNonNull(c);
      return super.retainAll(c);
    } catch (UnsupportedOperationException e) {
      // Retaining by keys drops every entry whose value is not contained in c.
      HashSet<K> toRetain = new HashSet<K>();
      for (Map.Entry<K, V> entry : map.entrySet()) {
        if (c.contains(entry.getValue())) {
          toRetain.add(entry.getKey());
        }
      }
      return map.keySet().retainAll(toRetain);
    }
  }

  @Override
  public int size() {
    return map.size();
  }

}
