package org.torrirex.devel.deploy.model;

/**
 * Jar signer rule: how the deployed bootstrap jars are signed.
 *
 *
 */
public class JarSignerRule {

	private String keystore;
	private String storepass;
	private String alias;
	private boolean verbose;

	/**
	 * Gets keystore.
	 *
	 * @return keystore location, or null when the jars are not signed
	 */
	public String getKeystore() {
		return keystore;
	}

	/**
	 * Sets keystore.
	 *
	 * @param keystore keystore location
	 */
	public void setKeystore(String keystore) {
		this.keystore = keystore;
	}

	/**
	 * Gets storepass.
	 *
	 * @return keystore password
	 */
	public String getStorepass() {
		return storepass;
	}

	/**
	 * Sets storepass.
	 *
	 * @param storepass keystore password
	 */
	public void setStorepass(String storepass) {
		this.storepass = storepass;
	}

	/**
	 * Gets alias.
	 *
	 * @return alias of the signing key
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * Sets alias.
	 *
	 * @param alias alias of the signing key
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Is verbose.
	 *
	 * @return <code>true</code> if jarsigner reports verbosely
	 */
	public boolean isVerbose() {
		return verbose;
	}

	/**
	 * Sets verbose.
	 *
	 * @param verbose <code>verbose</code> parameter
	 */
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	@Override
	public String toString() {
		return "JarSignerRule{" +
				"keystore='" + keystore + '\'' +
				", alias='" + alias + '\'' +
				", verbose=" + verbose +
				'}';
	}
}
