/*
 * Builds a deployed application tree under toDir from a framework application started in the
 * DEPLOY stage. deploy() validates toDir and fills in default rule lists. It then starts
 * ApplicationHelper, extracts a bundled script archive and copies the bootstrap jars. Next it
 * walks every plugin descriptor, copying each deployable plugin jar and its dependencies, and
 * finally writes conf/loader.properties and, when a keystore is set, signs the bootstrap jars.
 * Each jar's target path combines toDir, an optional WAR prefix and the first matching DeployRule.
 * Artifacts are looked up in repositoryFolders before the dependency manager.
 */
package org.torrirex.devel.deploy;

import static org.torrirex.devel.deploy.DeployerConstants.CONFIG_LOADER_NAME;
import static org.torrirex.devel.deploy.DeployerConstants.COPY_STATUS_DONE;
import static org.torrirex.devel.deploy.DeployerConstants.COPY_STATUS_SKIP;
import static org.torrirex.devel.deploy.DeployerConstants.LOADER_APP_DESCRIPTION_NAME_TOKEN;
import static org.torrirex.devel.deploy.DeployerConstants.LOADER_APP_LONG_NAME_TOKEN;
import static org.torrirex.devel.deploy.DeployerConstants.LOADER_APP_NAME_TOKEN;
import static org.torrirex.devel.deploy.DeployerConstants.NIX_LOADER_NAME;
import static org.torrirex.devel.deploy.DeployerConstants.WEB_APP_CODE_BASE;
import static org.torrirex.devel.deploy.DeployerConstants.WINDOWS_LOADER_NAME;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.taskdefs.SignJar;
import org.torrirex.Environment;
import org.torrirex.Stage;
import org.torrirex.configuration.Configuration;
import org.torrirex.configuration.MemoryConfiguration;
import org.torrirex.dependency.Dependency;
import org.torrirex.dependency.DependencyException;
import org.torrirex.dependency.DependencyManager;
import org.torrirex.dependency.DependencyRegistry;
import org.torrirex.devel.ant.AntDeployer;
import org.torrirex.devel.deploy.model.DependencyRule;
import org.torrirex.devel.deploy.model.DeployRule;
import org.torrirex.devel.deploy.model.JarSignerRule;
import org.torrirex.impl.ApplicationDescriptor;
import org.torrirex.impl.ApplicationHelper;
import org.torrirex.logging.Logger;
import org.torrirex.logging.LoggerFactory;
import org.torrirex.plugin.PluginDescriptor;
import org.torrirex.plugin.PluginManager;
import org.torrirex.plugin.PluginRegistry;
import org.torrirex.repository.RepositoryLayout;
import org.torrirex.resource.ClassLoaderResourceLocator;
import org.torrirex.resource.FileResource;
import org.torrirex.resource.FileResourceLocator;
import org.torrirex.resource.Resource;
import org.torrirex.resource.ResourceService;
import org.torrirex.utilities.ArgumentUtilities;
import org.torrirex.utilities.ChecksumUtilities;
import org.torrirex.utilities.FileUtilities;
import org.torrirex.utilities.IOUtilities;
import org.torrirex.utilities.StringUtilities;
import org.torrirex.utilities.reflect.ClassUtilities;

/**
 * Deploys an aurora application to a destination directory.
 * 
 */
public class Deployer {

	/**
	 * Assigned at the start of deploy(); every private step logs through it, so those steps only
	 * work once deploy() has begun.
	 */
	private static Logger LOGGER;

	/**
	 * STANDALONE extracts deploy.zip into toDir with token replacement; WAR extracts
	 * war-scripts.zip without it and puts dependency jars under WEB-INF/lib.
	 */
	public static enum Style {
		STANDALONE, WAR
	}

	/** Destination directory where deploy application. */
	protected File toDir;

	/** Deploy style for application */
	protected Style deployStyle;

	/** Environment to deploy */
	protected Environment environment;

	/** Configuration for deploy operation */
	protected final Configuration configuration;

	/**
	 * Checked in order by excludeDependency; the first rule that matches excludes the dependency.
	 */
	protected List<DependencyRule> excludeRules = new ArrayList<DependencyRule>();

	protected List<DependencyRule> includeRules = new ArrayList<DependencyRule>();

	/**
	 * Searched before the dependency manager; a jar is taken from the first folder that holds its
	 * flat-layout file name.
	 */
	protected List<File> repositoryFolders = new ArrayList<File>();

	/**
	 * Consulted by DeployerResourceFinder before the classloader lookup; the first locator whose
	 * resource exists wins.
	 */
	protected List<FileResourceLocator> resolversFolders = new ArrayList<FileResourceLocator>();

	/**
	 * Target for non-loader bootstrap jars; in WAR style deploy() replaces it with a
	 * default-constructed rule.
	 */
	protected DeployRule bootstrapDeployRule;

	/**
	 * Target for the loader jar and, in WAR style, for the extracted scripts.
	 */
	protected DeployRule binDeployRule;

	/**
	 * Rule with an empty directory, so standalone scripts are extracted straight into toDir.
	 */
	protected DeployRule root;

	/**
	 * deploy() adds one default rule under lib/ to this list and the two below only when a list is
	 * empty, so any caller-supplied rule fully replaces the default.
	 */
	protected List<DeployRule> pluginDeployRules;

	protected List<DeployRule> libraryDeployRules;

	/**
	 * Used instead of libraryDeployRules for dependencies flagged as API dependencies.
	 */
	protected List<DeployRule> apiDeployRules;

	/** Jar signer configuration */
	protected JarSignerRule jarSignerRule;

	private static final String LIBS_FOLDER = "lib";

	private static final String BIN_FOLDER = "bin";

	/**
	 * Created in initialize(); the manager and registry getters below dereference it, so they fail
	 * if called before deploy() runs.
	 */
	private ApplicationHelper helper;

	/**
	 * Null for standalone; set to WEB-INF/lib in WAR style and inserted between toDir and the rule
	 * directory for every dependency jar path.
	 */
	private String deployPathPrefix;

	/**
	 * Default constructor.
	 */
	public Deployer() {
		// Default bootstrap and bin rules; the library, plugin and API defaults are added lazily
		// in deploy().
		bootstrapDeployRule = new DeployRule(LIBS_FOLDER + "/boot");
		binDeployRule = new DeployRule(BIN_FOLDER);
		root = new DeployRule("");
		pluginDeployRules = new ArrayList<DeployRule>();
		libraryDeployRules = new ArrayList<DeployRule>();
		apiDeployRules = new ArrayList<DeployRule>();
		environment = Environment.newStandaloneEnvironment();
		configuration = new MemoryConfiguration();
		deployStyle = Style.STANDALONE;
		jarSignerRule = new JarSignerRule();
		deployPathPrefix = null;
	}

	public File getToDir() {
		return toDir;
	}

	public void setToDir(File toDir) {
		this.toDir = toDir;
	}

	public Style getStyle() {
		return deployStyle;
	}

	public void setStyle(Style deployStyle) {
		this.deployStyle = deployStyle;
	}

	public Environment getEnvironment() {
		return environment;
	}

	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public List<File> getRepositoryFolders() {
		return repositoryFolders;
	}

	public void setRepositoryFolders(List<File> repositoryFolders) {
		this.repositoryFolders = repositoryFolders;
	}

	public List<FileResourceLocator> getResolversFolders() {
		return resolversFolders;
	}

	public void setResolversFolders(List<FileResourceLocator> resolversFolders) {
		this.resolversFolders = resolversFolders;
	}

	public DeployRule getBootstrapDeployRule() {
		return bootstrapDeployRule;
	}

	public DeployRule getBinDeployRule() {
		return binDeployRule;
	}

	public List<DeployRule> getPluginsDeployRules() {
		return pluginDeployRules;
	}

	public List<DeployRule> getLibraryDeployRules() {
		return libraryDeployRules;
	}

	/**
	 * Returns the rule after it is already in excludeRules, so the caller configures the live
	 * instance.
	 */
	public DependencyRule addExcludeRule() {
		DependencyRule rule = new DependencyRule();
		excludeRules.add(rule);
		return rule;
	}

	public DependencyRule addIncludeRule() {
		DependencyRule rule = new DependencyRule();
		includeRules.add(rule);
		return rule;
	}

	public JarSignerRule getJarSignerRule() {
		return jarSignerRule;
	}

	/**
	 * Get the plugin manager
	 * 
	 * @return the plugin manager
	 */
	private PluginManager getPluginManager() {
		return helper.getApplication().getPluginManager();
	}

	/**
	 * Get the dependency manager
	 * 
	 * @return the dependency manager
	 */
	private DependencyManager getDependencyManager() {
		return helper.getApplication().getDependencyManager();
	}

	/**
	 * Get the dependency registry
	 * 
	 * @return the dependency registry
	 */
	private DependencyRegistry getDependencyRegistry() {
		return helper.getApplication().getDependencyManager().getDependencyRegistry();
	}

	/**
	 * Get the plugin registry
	 * 
	 * @return the plugin registry
	 */
	private PluginRegistry getPluginRegistry() {
		return getPluginManager().getPluginRegistry();
	}

	/**
	 * Must run before any registry lookup: it points the thread's context classloader at this
	 * class's loader, starts the application in the DEPLOY stage with the current environment and
	 * configuration, then registers the resource locator.
	 */
	private void initialize() {
		// sets context classloader on this thread
		Thread.currentThread().setContextClassLoader(getClass().getClassLoader());

		// initialize the framework
		LOGGER.info("Initialize application ...");
		helper = new ApplicationHelper(environment, Stage.DEPLOY, configuration);
		helper.start();

		registerResourceLocators();
	}

	/**
	 * The configuration is handed to ApplicationHelper when deploy() starts, so repositories must
	 * be set before calling it.
	 */
	public void addRepository(String repository) {
		configuration.setString("aurora.repositories.add", repository);
	}

	public void insertRepository(String repository) {
		configuration.setString("aurora.repositories.insert", repository);
	}

	/**
	 * Performs the deploy operation.
	 * 
	 * @throws Exception
	 *             if the deploy fails.
	 */
	public void deploy() throws Exception {
		// toDir is the only required setting, and it is checked before the logger is created.
		ArgumentUtilities.validateIfNotNull(toDir, "toDir");

		// initialize logger
		LOGGER = LoggerFactory.getLogger(Deployer.class);

		LOGGER.info("Deploy style : " + deployStyle.name());
		LOGGER.info("Deploy for environment : " + environment.toString());
		LOGGER.info("Deploy application to : " + toDir);

		// Defaults go into the live lists, so they stay for later calls, and caller-supplied rules
		// suppress them entirely.
		if (libraryDeployRules.size() == 0) {
			libraryDeployRules.add(new DeployRule(LIBS_FOLDER + "/library"));
		}

		if (pluginDeployRules.size() == 0) {
			pluginDeployRules.add(new DeployRule(LIBS_FOLDER + "/plugin"));
		}

		if (apiDeployRules.size() == 0) {
			apiDeployRules.add(new DeployRule(LIBS_FOLDER + "/api"));
		}

		// Starts the application; it must follow the default rules and come before every registry
		// access below.
		initialize();

		if (isStandaloneDeployStyle()) {
			deployScripts(root, "deploy.zip", true);
		} else {
			// In WAR style, jars go under WEB-INF/lib, and any bin and bootstrap rules the caller
			// changed are discarded for default-constructed ones before scripts are extracted.
			deployPathPrefix = WEB_APP_CODE_BASE;
			binDeployRule = new DeployRule();
			bootstrapDeployRule = new DeployRule();
			deployScripts(binDeployRule, "war-scripts.zip", false);
		}

		// Bootstrap jars are copied before plugins; the loader dependency goes through
		// binDeployRule, the others through bootstrapDeployRule.
		deployBootstrapLibs();

		PluginRegistry pluginRegistry = getPluginRegistry();

		// deployPlugin returns true when the plugin is excluded or not compatible with the
		// environment, and then its dependencies are not visited at all.
		for (PluginDescriptor pluginDescriptor : pluginRegistry.getPluginsDescriptors()) {
			// if plugin is excluded or not compatible don't traverse to dependencies
			if (deployPlugin(pluginDescriptor)) {
				continue;
			}

			// deploy plugin libraries
			Collection<Dependency> dependencies = pluginDescriptor.getDependencies();
			for (Dependency dependency : dependencies) {
				// Each dependency is checked again against the exclude rules and the environment,
				// then placed through the API or library rule list.
				deployLibrary(dependency);
			}
		}

		// Config and signing come last, so signing sees the final bootstrap jars and rewrites
		// their checksum files.
		deployConfig();
		signJars();

		LOGGER.info("Deployed succesfully.");
	}

	/**
	 * Writes conf/loader.properties holding no properties, only the header comment.
	 */
	private void deployConfig() throws IOException {
		File confFolder = new File(toDir, "conf");
		Properties props = new Properties();
		store(props, new File(confFolder, "loader.properties"), "Do not change this configuration file");
	}

	/**
	 * Runs Ant's signjar task on one jar; keystore, storepass and verbose are set only when
	 * configured, while alias is always passed.
	 */
	private void signJar(File deployedBootstrapJar) {
		SignJar exec = (SignJar) AntDeployer.getAntProject().createTask("signjar");

		if (null != jarSignerRule.getKeystore()) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Sign with custom keystore : " + jarSignerRule.getKeystore());
			}
			exec.setKeystore(jarSignerRule.getKeystore());
		}

		if (null != jarSignerRule.getStorepass()) {
			exec.setStorepass(jarSignerRule.getStorepass());
		}

		if (jarSignerRule.isVerbose()) {
			exec.setVerbose(jarSignerRule.isVerbose());
		}

		exec.setJar(deployedBootstrapJar);
		exec.setAlias(jarSignerRule.getAlias());

		exec.execute();
	}

	/**
	 * Sign all deployed jars using jar signer rule definition
	 */
	private void signJars() throws IOException {
		// don't execute jar signer
		if (jarSignerRule.getKeystore() == null)
			return;

		// The path lookup uses only the bootstrap rule, matching where deployBootstrapDependency
		// copied non-loader boot jars.
		List<DeployRule> bootstrapLibsSettings = new ArrayList<DeployRule>();
		bootstrapLibsSettings.add(bootstrapDeployRule);

		// Reached only with a keystore set; alias and storepass are then mandatory, and a missing
		// one raises BuildException.
		if (null == jarSignerRule.getAlias()) {
			throw new BuildException("alias attribute must be set");
		}

		if (null == jarSignerRule.getStorepass()) {
			throw new BuildException("storepass attribute must be set");
		}

		for (Dependency dependency : getDependencyRegistry().getDependencies()) {
			if (!dependency.isBootDependency()) {
				continue;
			}

			File deployedBootstrapJar = getDependencyDeployFile(dependency, bootstrapLibsSettings);
			// Only jars actually present are signed; the checksum is rebuilt afterwards because
			// signing alters the jar bytes, so any checksum written at copy time no longer
			// matches.
			if (deployedBootstrapJar.exists()) {
				signJar(deployedBootstrapJar);
				createChecksumFile(dependency, deployedBootstrapJar);
			}
		}
	}

	private boolean isStandaloneDeployStyle() {
		return deployStyle == Style.STANDALONE;
	}

	/**
	 * Get the dependency deploy destination file
	 * 
	 * @param dependency
	 *            the dependency
	 * @param ruleList
	 *            list of deploy configuration
	 * @return the corresponding deploy file
	 */
	private File getDependencyDeployFile(Dependency dependency, List<DeployRule> ruleList) {
		// The path is toDir, then the prefix if set, then the rule directory, then the file name;
		// for example, WAR style with a rule whose directory is lib/plugin gives
		// toDir/WEB-INF/lib/lib/plugin/<flat name>.
		File dir = toDir;

		if (deployPathPrefix != null) {
			dir = new File(toDir, deployPathPrefix);
		}

		String fileName = RepositoryLayout.getFileName(dependency, RepositoryLayout.Type.FLAT);

		// The loader jar is always named loader.jar, whatever its artifact name.
		if (dependency.isLoaderDependency()) {
			fileName = "loader.jar";
		}

		return new File(new File(dir, getDeployPath(dependency, ruleList)), fileName);
	}

	/**
	 * Get the deploy path for specified dependency
	 * 
	 * @param dependency
	 *            the dependency
	 * @param ruleList
	 *            list of deploy configuration
	 * @return the correspoding deploy path
	 */
	private String getDeployPath(Dependency dependency, List<DeployRule> ruleList) {
		// Conditional rules are tried in order, and the first whose attribute has a value on the
		// dependency wins; the last unconditional rule is the fallback, and with neither the jar
		// lands in the base directory. For example, [A if=x, B] gives A's directory for a
		// dependency with attribute x, else B's.
		DeployRule defaultSettings = null;
		for (DeployRule rule : ruleList) {
			String _if = rule.getIf();
			if (_if == null) {
				defaultSettings = rule;
				continue;
			}

			if (dependency.getAttributes().getString(_if) != null) {
				return rule.getDir();
			}
		}

		if (defaultSettings != null) {
			return defaultSettings.getDir();
		}

		return "";
	}

	/**
	 * Verify if dependency is excluded from deploy
	 * 
	 * @param dependency
	 *            dependency to verify
	 * @return true - if is excluded
	 */
	private boolean excludeDependency(Dependency dependency) {
		// A rule with a condition matches by attribute name; otherwise the namespace must match,
		// plus the name when the rule sets one. The first matching rule logs and stops the scan.
		boolean excluded = false;
		for (DependencyRule dependencyModel : excludeRules) {
			if (dependencyModel.getIf() != null) {
				if (dependency.getAttributes().containsName(dependencyModel.getIf())) {
					excluded = true;
				}
			} else {
				if (dependencyModel.getName() == null) {
					if (dependency.getNamespace().equals(dependencyModel.getNamespace())) {
						excluded = true;
					}
				} else {
					if (dependency.getNamespace().equals(dependencyModel.getNamespace())
							&& dependency.getName().equals(dependencyModel.getName())) {
						excluded = true;
					}
				}
			}
			if (excluded) {
				if (dependency.isPluginDependency()) {
					LOGGER.info("  Excluded plugin : " + dependency.getTitle());
				} else {
					LOGGER.info("  Excluded dependency : " + dependency.getTitle());
				}
				break;
			}
		}
		return excluded;
	}

	/**
	 * Create the checksum file for specified dependency
	 * 
	 * @param dependency
	 *            the dependency
	 * @param dest
	 *            the deployed dependency
	 * @throws IOException
	 *             if file could not be created
	 */
	private void createChecksumFile(Dependency dependency, File dest) throws IOException {
		// Writes an MD5 digest plus a newline next to the jar, in a file named after the jar with
		// the checksum extension appended.
		ChecksumUtilities.Type checkSumType = ChecksumUtilities.Type.MD5;
		String checkSum = ChecksumUtilities.checksum(dest, checkSumType) + "\n";
		File checkSumFile = new File(dest.getParentFile(), dest.getName() + "."
				+ ChecksumUtilities.getExtension(checkSumType));
		FileUtilities.writeToFile(checkSumFile, new StringReader(checkSum));
	}

	/**
	 * Returns DONE when it copies (destination missing, or source strictly newer by modification
	 * time) and SKIP otherwise, so equal timestamps skip.
	 */
	private String copyLibFile(File dest, File source) throws IOException {
		// check if destination exists
		if (dest.exists()) {
			// if source is younger than destination then copy it
			if (source.lastModified() > dest.lastModified()) {
				LOGGER.debug("Source is younger, copy file '" + source + "' to '" + dest + "'");
				FileUtilities.copyFile(dest, source);
				return COPY_STATUS_DONE;
			}
			return COPY_STATUS_SKIP;
		} else {
			LOGGER.debug("Destination don't exists, copy file '" + source + "' to '" + dest + "'");
			FileUtilities.copyFile(dest, source);
			return COPY_STATUS_DONE;
		}
	}

	/**
	 * Returns true when the plugin was not deployed (excluded or incompatible), which tells
	 * deploy() to skip its dependencies; returns false after copying the plugin jar with a
	 * checksum.
	 */
	private boolean deployPlugin(PluginDescriptor pluginDescriptor) throws IOException {
		Dependency dependency = pluginDescriptor.getPluginDependency();

		if (excludeDependency(dependency))
			return true;

		// verify if plugin is compatible with deployed environment
		if (pluginDescriptor.getPluginDependency().isCompatibleWith(helper.getApplication().getEnvironment())) {
			File dest = getDependencyDeployFile(dependency, pluginDeployRules);
			deployDependency(dest, dependency, "plugin", true, 1);
			return false;
		} else {
			LOGGER.info("  Plugin not need it in deployed environment: "
					+ pluginDescriptor.getPluginDependency().getTitle());
			return true;
		}
	}

	/**
	 * API dependencies use apiDeployRules and others use libraryDeployRules; both are logged at
	 * indent level 2 and get a checksum.
	 */
	private void deployLibrary(Dependency dependency) throws IOException {

		if (excludeDependency(dependency)) {
			LOGGER.info("    Excluded dependency : " + dependency.getTitle());
			return;
		}

		if (dependency.isCompatibleWith(helper.getApplication().getEnvironment())) {
			File dest;
			if (dependency.isAPIDependency()) {
				dest = getDependencyDeployFile(dependency, apiDeployRules);
			} else {
				dest = getDependencyDeployFile(dependency, libraryDeployRules);
			}
			deployDependency(dest, dependency, "dependency", true, 2);
		} else {
			LOGGER.info("  Dependency not need it in deployed environment: " + dependency.getTitle());
		}
	}

	/**
	 * The loader jar goes through binDeployRule without a checksum; other bootstrap jars use
	 * bootstrapDeployRule and get one.
	 */
	private void deployBootstrapDependency(Dependency dependency) throws IOException {
		List<DeployRule> libsSettings = new ArrayList<DeployRule>();

		if (dependency.isLoaderDependency()) {
			libsSettings.add(binDeployRule);
		} else {
			libsSettings.add(bootstrapDeployRule);
		}

		if (dependency.isCompatibleWith(helper.getApplication().getEnvironment())) {
			File dest = getDependencyDeployFile(dependency, libsSettings);

			if (dependency.isLoaderDependency()) {
				deployDependency(dest, dependency, "loader", false, 0);
			} else {
				deployDependency(dest, dependency, "bootstrap", true, 0);
			}
		} else {
			LOGGER.info("  Bootstrap Library not need it in deployed environment: " + dependency.getTitle());
		}
	}

	private void deployDependency(File destination, Dependency dependency, String message, boolean checksum, int indent)
			throws IOException {
		// Resolves the source jar and reads its manifest build number for the log line: for
		// example, version 1.2 with build 45 logs '1.2 - build 45'. It then copies the jar and
		// optionally writes the checksum.
		File file = resolveDependency(dependency);
		String buildNumber = buildNumber(file);
		String version = dependency.getVersion().getValue();
		if (buildNumber != null) {
			version = version + " - build " + buildNumber;
		}
		String status = copyLibFile(destination, file);
		// Two spaces per level: 0 for bootstrap jars, 1 for plugins, 2 for their libraries.
		String indentString = StringUtilities.getStringOfChar(' ', indent * 2);
		LOGGER.info(indentString + "Deploy %s library '%s' (%s) : '%s'", message, dependency.getTitle(), version, status);

		if (checksum) {
			createChecksumFile(dependency, destination);
		}
	}

	/**
	 * Get the build number from jar manifest if exist the Implementation-Build
	 * attribute
	 * 
	 * @param file
	 *            the jar file
	 * @return the build number or null if not exist
	 * @throws IOException
	 */
	private String buildNumber(File file) throws IOException {
		// Reads the Implementation-Build main attribute; a missing manifest or an empty value
		// yields null.
		JarFile jar = new JarFile(file);
		Manifest manifest = jar.getManifest();
		if (manifest != null) {
			Attributes main = manifest.getMainAttributes();
			String value = main.getValue("Implementation-Build");
			if (StringUtilities.isNotEmpty(value)) {
				return value;
			}
		}
		return null;
	}

	private void deployBootstrapLibs() throws IOException {
		for (Dependency dependency : getDependencyRegistry().getBootstrapDependencies()) {
			deployBootstrapDependency(dependency);
		}
	}

	/**
	 * Copies the classpath archive to a temp file so ZipFile can open it, then writes each
	 * non-directory entry under toDir plus the rule directory, keeping the entry's relative path.
	 */
	private void deployScripts(DeployRule rule, String archive, boolean replaceTokens) throws IOException {
		InputStream archiveStream = ClassUtilities.getRequiredResourceAsStream(archive);

		File tempFile = FileUtilities.createTempFile("aurora.deploy", ".tmp");
		FileUtilities.writeToFile(tempFile, archiveStream);

		File dest = new File(toDir, rule.getDir());
		ZipFile zipFile = new ZipFile(tempFile);
		Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
		while (enumeration.hasMoreElements()) {
			ZipEntry zipEntry = enumeration.nextElement();
			if (zipEntry.isDirectory()) {
				continue;
			}
			String name = zipEntry.getName();
			InputStream is = zipFile.getInputStream(zipEntry);
			LOGGER.debug("Copy script : " + name);
			File file = new File(dest, name);
			// Token replacement applies only to .conf, .bat or .sh entries, and only when the
			// caller asks for it.
			if (replaceTokens && canReplaceVariables(name)) {
				is = replaceVariables(name, is);
			}
			FileUtilities.writeToFile(file, is);
		}
	}

	/**
	 * The extension test ignores case; null names are never rewritten.
	 */
	private boolean canReplaceVariables(String name) {
		if (name == null)
			return false;

		name = name.toLowerCase();

		return name.endsWith(".conf") || name.endsWith(".bat") || name.endsWith(".sh");
	}

	private InputStream replaceVariables(String fileName, InputStream is) throws IOException {
		ApplicationDescriptor applicationDescriptor = helper.getApplicationDescriptor();
		fileName = FileUtilities.getFileName(fileName);

		// Only the three wrapper files, matched by base name ignoring case, are rewritten; other
		// scripts with those extensions pass through untouched.
		if (WINDOWS_LOADER_NAME.equalsIgnoreCase(fileName) || NIX_LOADER_NAME.equalsIgnoreCase(fileName)
				|| CONFIG_LOADER_NAME.equalsIgnoreCase(fileName)) {

			String content = IOUtilities.getInputStreamAsString(is);
			// The application id fills the name token, while the long-name and description tokens
			// both receive the descriptor title.
			content = StringUtilities.replaceAll(content, LOADER_APP_NAME_TOKEN, applicationDescriptor.getId());
			content = StringUtilities.replaceAll(content, LOADER_APP_LONG_NAME_TOKEN, applicationDescriptor.getTitle());
			content = StringUtilities.replaceAll(content, LOADER_APP_DESCRIPTION_NAME_TOKEN,
					applicationDescriptor.getTitle());

			return new ByteArrayInputStream(content.getBytes());
		}
		return is;
	}

	private void store(Properties props, File outputFile, String comments) throws IOException {
		// The stream is closed in finally even when store fails.
		FileOutputStream out = new FileOutputStream(FileUtilities.checkIfFileCanExists(outputFile));
		try {
			props.store(out, comments);
		} finally {
			IOUtilities.closeQuietly(out);
		}
	}

	/**
	 * Resolve dependency artifact.
	 * 
	 * @param dependency
	 *            the dependency where to resolve artifact.
	 * @return resolved artifact file from dependency.
	 * @throws IOException
	 *             if artifact could not be resolved.
	 */
	private File resolveDependency(Dependency dependency) throws IOException {
		// First traverse repository folders to match artifact name
		for (File repositoryFolder : repositoryFolders) {
			// Repository folders are flat: the file name alone locates the artifact, and the first
			// folder that contains it wins.
			File file = new File(repositoryFolder, RepositoryLayout.getFileName(dependency, RepositoryLayout.Type.FLAT));
			LOGGER.debug("Verify dependency  : " + file);
			if (file.exists()) {
				return file;
			}
		}

		// Falls back to the dependency manager; a resource that does not exist aborts the deploy
		// with DependencyException.
		FileResource fileResource = getDependencyManager().resolveDependency(dependency);
		if (fileResource.exists()) {
			return fileResource.getSupportFile();
		} else {
			throw new DependencyException("Dependency '" + dependency.getLabel()
					+ "' dependency resource doesn't exists");
		}
	}

	private void registerResourceLocators() {
		// Registered under the classloader scheme, so resources are first looked up in
		// resolversFolders.
		ResourceService.getInstance().registerLocator(new DeployerResourceFinder("classloader"));
	}

	/**
	 * An inner class, so doResolve reads the enclosing deployer's current resolversFolders list.
	 */
	class DeployerResourceFinder extends ClassLoaderResourceLocator {

		DeployerResourceFinder(String scheme) {
			super(scheme);
		}

		DeployerResourceFinder(String scheme, ClassLoader classLoader) {
			super(scheme, classLoader);
		}

		@Override
		protected Resource doResolve(String resource) throws IOException {
			// Returns the first locator result that exists, else falls back to the classloader
			// lookup.
			for (FileResourceLocator locator : resolversFolders) {
				Resource fileResource = locator.resolve(resource);
				if (fileResource.exists()) {
					return fileResource;
				}
			}
			return super.doResolve(resource);
		}
	}
}
