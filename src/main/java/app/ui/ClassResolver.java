package app.ui;

/**
 * Abstraction for the implementation that is able to map
 * any given class to its respective {@link app.ui.TreeNode}
 */
public interface ClassResolver {

    /**
     * Returns the {@link app.ui.TreeNode} for
     * the given java class type
     *
     * @param clazz the class to resolve
     * @return {@link app.ui.TreeNode}
     */
    public TreeNode resolve(Class<?> clazz);

}
