/*
 * Tree node contract: parent, leaf test, MethodKey children and an associated Class.
 */
package app.ui;

public interface TreeNode {
    TreeNode getParent();

    boolean isLeaf();

    MethodKey[] getChildren();

    Class<?> getType();
}
