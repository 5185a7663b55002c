/*
 * Carries a Throwable together with a fixed flag, which is false unless the two-argument
 * constructor sets it. It also holds a mutable value slot that callers may fill in later, and it
 * implements ScopeHolder.
 */
package app.ui;

/**
 * 用于包装异常的我们自定义的一个结果类。
 *
 */
public class ThrowableResult implements ScopeHolder {
    protected final Throwable throwable;
    protected final boolean flag;
    private Object value;


    public ThrowableResult(Throwable throwable) {
        super();
        this.throwable = throwable;
        this.flag = false;
    }

    public ThrowableResult(Throwable throwable, boolean flag) {
        this.throwable = throwable;
        this.flag = flag;
    }

    /**
     * @return the exception
     */
    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * @return the flag
     */
    public boolean isFlag() {
        return flag;
    }

    public Object getValue() {
        return value;
    }

    /**
     * The only mutable state; neither constructor sets it, so it starts as null.
     */
    public void setValue(Object value) {
        this.value = value;
    }
}
