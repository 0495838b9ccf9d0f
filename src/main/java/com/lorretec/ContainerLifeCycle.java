/*
 * Keeps beans in the order they were added, with each one's managed flag in a shared map. doStart
 * starts the managed beans that are LifeCycleListeners and not yet running, in adding order.
 * doStop stops the managed listeners in reverse order, so a bean added later stops before the
 * beans added ahead of it.
 */
package com.lorretec;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Life cycle that holds beans: managed beans that are parts with a life cycle start after this
 * one's doStart work and stop in reverse order of adding.
 */
public abstract class ContainerLifeCycle extends AbstractLifeCycle {
    public final List<Object> beans = new CopyOnWriteArrayList<>();
    public final Map<Object, Boolean> managed = new ConcurrentHashMap<>();

    /** Adds a managed bean. */
    public void addBean(Object bean) {
        addManagedBean(bean, true);
    }

    public void addManagedBean(Object bean, boolean isManaged) {
        // Null and duplicate beans are ignored, so a bean keeps the managed flag from its first
        // add.
        if (bean == null || beans.contains(bean)) return;
        beans.add(bean);
        managed.put(bean, isManaged);
    }

    public boolean removeBean(Object bean) {
        if (bean == null) return false;
        managed.remove(bean);
        return beans.remove(bean);
    }

    @Override
    public void doStart() {
        for (Object bean : beans) {
            if (managed.get(bean) && bean instanceof LifeCycleListener && !((LifeCycleListener) bean).isRunning()) {
                ((LifeCycleListener) bean).start();
            }
        }
    }

    @Override
    public void doStop() throws InterruptedException, SocketException {
        // Walks a snapshot copy from its end, so the bean added last is stopped first.
        List<Object> reversed = new ArrayList<>(beans);
        for (int i = reversed.size() - 1; i >= 0; i--) {
            Object bean = reversed.get(i);
            if (Boolean.TRUE.equals(managed.get(bean)) && bean instanceof LifeCycleListener) {
                ((LifeCycleListener) bean).stop();
            }
        }
    }
}
