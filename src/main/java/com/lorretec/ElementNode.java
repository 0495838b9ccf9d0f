/*
 * Gathers handler elements into arrays through collectChildren, which subclasses override to
 * append their children to an accumulator. The base version returns the accumulator unchanged, so
 * a bare node yields no elements. collectElements adds one handler if it passes the class filter,
 * then walks nodes recursively or asks other containers for their elements. getElement returns the
 * first match, or null.
 */
package com.lorretec;

public abstract class ElementNode extends BaseElement implements ElementContainer {

  public Object collectChildren(final Object values, final Class<?> cls) {
    return values;
  }
    @Override
    public ServerHandler[] getElements()
    {

        return (ServerHandler[]) ArrayUtils.toArray(collectChildren(null, null), ServerHandler.class);
    }

    @Override
    public ServerHandler[] getElements(final Class<?> cls)
    {

        return (ServerHandler[]) ArrayUtils.toArray(collectChildren(null, cls), cls);
    }

    /**
     * A null class accepts every handler. Nodes are walked with the same accumulator, while other
     * containers add the result of their getElements.
     */
    public Object collectElements(final ServerHandler obj, final Object values, final Class<ServerHandler> cls) {
      if (obj == null) return values;

        Object result = values;

        if (cls == null || cls.isAssignableFrom(obj.getClass())) {
            result = ArrayUtils.add(result, obj);
        }

        if ((obj instanceof ElementNode)) {
            result = ((ElementNode) obj).collectChildren(result, cls);
        }
        else if ((obj instanceof ElementContainer)) {
            ElementContainer eg = (ElementContainer) obj;
            ServerHandler[] rest = (cls == null) ? eg.getElements() : eg.getElements(cls);

            result = ArrayUtils.addArray(result, rest);
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    public <T extends ServerHandler> T getElement(final Class<T> cls)
    {

        final Object x = collectChildren(null, cls);
        if (x == null) return null;

        return (T) ArrayUtils.get(x, 0);
    }
}
