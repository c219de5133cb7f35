package org.torrirex.devel.deploy.model;

/**
 * Deploy rule.
 *
 *
 */
public class DeployRule {

	/**
	 * Defaults to the empty string, not null, so a rule from the no-argument constructor has an
	 * empty relative directory.
	 */
	private String dir = "";
	/**
	 * Underscore needed because if is a Java keyword.
	 */
	private String _if;

	/**
	 * Creates new empty deploy rule.
	 */
	public DeployRule() {
	}

	/**
	 * Creates new deploy rule with relative destination directory.
	 *
	 * @param dir relative destination directory
	 */
	public DeployRule(String dir) {
        this.dir = dir;
    }

	/**
	 * Gets dir.
	 *
	 * @return relative destination directory
	 */
	public String getDir() {
        return dir;
    }

	/**
	 * Sets dir.
	 *
	 * @param dir the dir to set
	 */
	public void setDir(String dir) {
        this.dir = dir;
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
    	return "DeployRule{" +
				"dir='" + dir + '\'' +
				", if='" + _if + '\'' +
				'}';
    }
}
