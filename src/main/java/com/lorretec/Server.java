package com.lorretec;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The embedded server: its container of part relationships, its beans and the session id manager
 * its session managers share.
 */
public class Server {
    public final Container container = new Container();
    public final List<Object> beans = new CopyOnWriteArrayList<>();
    public SessionIdManager sessionIdManager;

    public void addBean(Object bean) {
        beans.add(bean);
    }

    public void removeBean(Object bean) {
        beans.remove(bean);
    }
}
