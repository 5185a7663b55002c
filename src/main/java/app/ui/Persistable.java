package app.ui;

import java.io.Serializable;

/**
 * Serializable values, comparable to T, that read and write their state through a CallHandle.
 */
public interface Persistable<T extends Persistable, F> extends Serializable, Comparable<T> {
    public void readFrom(final CallHandle c) throws ProtocolException;
    public void writeTo(final CallHandle c) throws ProtocolException;
}
