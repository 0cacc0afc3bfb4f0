/*
 * A List backed by an ArrayList that reports changes to registered Action2 observers.
 * Single-element add, remove and set change the backing list, then call notifyChanged, which asks
 * batchGuard to run now. Bulk operations lock batchGuard around the AbstractList defaults. Those
 * defaults route each element through add(int, Object) or remove(int), so per-element
 * notifications happen while the guard is held.
 */
package nortania;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ObservableList extends AbstractList {
  final Collection observers;
  private final List delegate;
  private final NotifyingLock batchGuard;
  final Action2 parent;

  public ObservableList() {
    this(null, 0, null);
  }

  /**
   * delegate and batchGuard must exist before addAll runs, because addAll goes through both.
   * Capacity grows to the item count, so capacity 2 with 5 items gives 5. A capacity of 0 or less,
   * with no items, uses the default ArrayList.
   */
  private ObservableList(Action2 p, int capacity, Collection items) {
    super();
    observers = new ArrayList();
    batchGuard = new FlushTask(this);
    parent = p;

    if (items != null) {
      capacity = Math.max(capacity, items.size());
    }

    delegate = createStorage(capacity);

    if (items != null) {
      this.addAll(items);
    }
  }

  @Override
  public void add(int index, Object element) {
    delegate.add(index, element);
    this.notifyChanged();
  }

  /**
   * AbstractList's add appends through add(size(), element), so it also notifies. remove(Object)
   * likewise reaches remove(int) through the iterator.
   */
  @Override
  public boolean add(Object element) {
    return super.add(element);
  }

  @Override
  public Object remove(int index) {
    Object result = delegate.remove(index);
    this.notifyChanged();
    return result;
  }

  @Override
  public boolean remove(Object element) {
    return super.remove(element);
  }

  @Override
  public Object get(int index) {
    return delegate.get(index);
  }

  @Override
  public Object set(int index, Object element) {
    Object result = delegate.set(index, element);
    this.notifyChanged();
    return result;
  }

  @Override
  public int size() {
    return delegate.size();
  }

  @Override
  public boolean addAll(Collection collection) {
    batchGuard.lock();

    boolean changed;
    try {
      changed = super.addAll(collection);
    } finally {
      batchGuard.unlock();
    }

    return changed;
  }

  @Override
  public boolean addAll(int index, Collection collection) {
    batchGuard.lock();

    boolean changed;
    try {
      changed = super.addAll(index, collection);
    } finally {
      batchGuard.unlock();
    }

    return changed;
  }

  @Override
  public boolean removeAll(Collection collection) {
    batchGuard.lock();

    boolean changed;
    try {
      changed = super.removeAll(collection);
    } finally {
      batchGuard.unlock();
    }

    return changed;
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    batchGuard.lock();

    try {
      super.removeRange(fromIndex, toIndex);
    } finally {
      batchGuard.unlock();
    }

  }

  @Override
  public boolean retainAll(Collection collection) {
    batchGuard.lock();

    boolean changed;
    try {
      changed = super.retainAll(collection);
    } finally {
      batchGuard.unlock();
    }

    return changed;
  }

  /**
   * Duplicates are allowed, and removeObserver removes one occurrence per call.
   */
  public void addObserver(Action2 action) {
    if (action == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      observers.add(action);
    }
  }

  public void removeObserver(Action2 action) {
    if (action == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      observers.remove(action);
    }
  }

  public NotifyingLock getBatchGuard() {
    return batchGuard;
  }

  public void notifyChanged() {
    batchGuard.tryRunNow();
  }

  private List createStorage(int capacity) {
    return capacity <= 0 ? new ArrayList() : new ArrayList(capacity);
  }

  /**
   * A null action is ignored. An Exception from the action is caught and handed to
   * Assertions.error.
   */
  final void notifyObserver(Action2 action) {
    if (action != null) {
      try {
        action.execute();
      } catch (Exception e) {
        Assertions.error(e);
      }

    }
  }
}
