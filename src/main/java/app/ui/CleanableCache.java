/*
 * Base for caches: cleanCache is required, while logInCleanCache does nothing by default.
 */
package app.ui;

public abstract class CleanableCache {
    public void logInCleanCache(){};
    public abstract void cleanCache();
}
