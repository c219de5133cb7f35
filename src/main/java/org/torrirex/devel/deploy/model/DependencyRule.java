package org.torrirex.devel.deploy.model;

/**
 * Dependency rule.
 *
 *
 */
public class DependencyRule {

    private String namespace;
    private String name;
    /**
     * Named _if because if is a Java keyword; the accessors expose it as getIf and setIf.
     */
    private String _if;

    /**
     * Gets namespace.
     *
     * @return <code>groupId</code> parameter
     */
    public String getNamespace() {
        return namespace;
    }

    /**
     * Sets namespace.
     *
     * @param namespace <code>namespace</code> parameter
     */
    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    /**
     * Gets name.
     *
     * @return <code>artifactId</code> parameter
     */
    public String getName() {
        return name;
    }

    /**
     * Sets name.
     *
     * @param name <code>name</code> parameter
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets if.
     *
     * @param _if <code>if</code> parameter
     */
    public void setIf(String _if) {
        this._if = _if;
    }

    /**
     * Gets if.
     *
     * @return <code>if</code> parameter
     */
    public String getIf() {
        return _if;
    }

    @Override
    public String toString() {
    	// Prints namespace under the groupId label and name under the artifactId label, matching
    	// the getter docs.
    	return "DependencyRule{" +
    			"groupId='" + namespace + '\'' +
				", artifactId='" + name + '\'' +
				", if='" + _if + '\'' +
				'}';
    }

}
