/*
 * Runs the AntDeployer task against a temporary repository of small jars and an application
 * descriptor. Most tests write a build.xml and run it through an Ant Project with INFO logging
 * captured, so they can check both the files laid out under "out" and the log messages. One test
 * instead configures the task in code and signs bootstrap jars with a keystore made by keytool.
 * The last test checks that wrong settings stop the build with a BuildException naming the
 * problem.
 */
package org.torrirex.devel.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.torrirex.utilities.ChecksumUtilities;
import org.torrirex.utilities.FileUtilities;
import org.torrirex.utilities.IOUtilities;

public class AntDeployerTest {

	/**
	 * The bootstrap has a loader dependency and two ordinary libraries. Plugin demo-web targets
	 * server and has an api dependency, a library and demo-extra, which the build excludes by
	 * name. demo-client targets standalone, and lab is marked experimental, which the
	 * excludePlugin rule drops.
	 */
	private static final String DESCRIPTOR = "<application id='demo' title='Demo Application'><bootstrap>"
			+ "<dependency namespace='org.torrirex' name='aurora-loader' version='1.0' type='loader'/>"
			+ "<dependency namespace='org.torrirex' name='aurora-boot' version='1.0'/>"
			+ "<dependency namespace='org.torrirex' name='aurora-core' version='1.0'/></bootstrap>"
			+ "<plugin namespace='org.demo' name='demo-web' version='1.0' environment='server'>"
			+ "<dependency namespace='org.demo' name='demo-api' version='1.0' type='api'/>"
			+ "<dependency namespace='org.demo' name='demo-util' version='1.0'/>"
			+ "<dependency namespace='org.demo' name='demo-extra' version='1.0'/></plugin>"
			+ "<plugin namespace='org.demo' name='demo-client' version='1.0' environment='standalone'/>"
			+ "<plugin namespace='org.lab' name='lab' version='0.1' experimental='yes'/></application>";

	/**
	 * Points the task at the repo folder that makeRepository fills.
	 */
	private static final String REPOSITORIES = "<repositories dir='repo'/>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File dir;

	/**
	 * Writes one jar per descriptor entry, named name-version.jar under repo, each holding one
	 * text entry with its own name for the signing check. Only aurora-core carries
	 * Implementation-Build, which the log later shows as "build 42".
	 */
	@Before
	public void makeRepository() throws IOException {
		dir = folder.getRoot();
		String[] jars = { "aurora-loader", "aurora-boot", "aurora-core", "demo-web", "demo-api", "demo-util",
				"demo-extra", "demo-client", "lab" };
		for (String name : jars) {
			Manifest manifest = new Manifest();
			manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
			if (name.equals("aurora-core")) {
				manifest.getMainAttributes().putValue("Implementation-Build", "42");
			}
			String version = name.equals("lab") ? "0.1" : "1.0";
			File jar = FileUtilities.checkIfFileCanExists(new File(dir, "repo/" + name + "-" + version + ".jar"));
			JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
			out.putNextEntry(new JarEntry(name + ".txt"));
			out.write(name.getBytes("UTF-8"));
			out.close();
		}
		FileUtilities.writeToFile(new File(dir, "app/application.xml"), new StringReader(DESCRIPTOR));
	}

	/**
	 * Writes a build.xml with a single target that runs deploy with the given attributes and
	 * repositories element, the app folder as resolver and both exclusion rules. It runs that
	 * target and returns everything logged at INFO or above.
	 */
	private String deploy(String attributes, String repositories) throws IOException {
		FileUtilities.writeToFile(new File(dir, "build.xml"), new StringReader("<project default='d'>"
				+ "<taskdef name='deploy' classname='org.torrirex.devel.ant.AntDeployer'/><target name='d'><deploy "
				+ attributes + ">" + repositories + "<resolvers dir='app'/>"
				+ "<excludeLibrary namespace='org.demo' name='demo-extra'/><excludePlugin if='experimental'/>"
				+ "</deploy></target></project>"));
		// init loads Ant's built-in definitions before the build file is parsed. setBaseDir makes
		// relative paths such as toDir='out' and dir='repo' resolve inside the temporary folder.
		Project project = new Project();
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		DefaultLogger logger = new DefaultLogger();
		logger.setOutputPrintStream(new PrintStream(log));
		logger.setErrorPrintStream(new PrintStream(log));
		logger.setMessageOutputLevel(Project.MSG_INFO);
		project.addBuildListener(logger);
		project.init();
		project.setBaseDir(dir);
		ProjectHelper.configureProject(project, new File(dir, "build.xml"));
		project.executeTarget("d");
		return log.toString("UTF-8");
	}

	private String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(dir, path).toPath()), "UTF-8");
	}

	private boolean exists(String path) {
		return new File(dir, path).exists();
	}

	@Test
	public void deploysStandaloneApplication() throws Exception {
		// Standalone style for server puts the loader in bin as loader.jar and fills the wrapper
		// scripts and config with the application id and title. Every other deployed jar gets an
		// .md5 file holding its checksum followed by a newline.
		String log = deploy("toDir='out' style='standalone' environment='server'", REPOSITORIES);

		assertTrue(exists("out/bin/loader.jar"));
		assertFalse(exists("out/bin/loader.jar.md5"));
		assertTrue(read("out/bin/wrapper.sh").contains("-Dapp.name=demo -jar bin/loader.jar"));
		assertTrue(read("out/conf/wrapper.conf").contains("wrapper.app.long.name=Demo Application"));
		// No "@app." placeholder may remain in the Windows script.
		assertFalse(read("out/bin/wrapper.bat").contains("@app."));
		assertTrue(exists("out/conf/loader.properties"));
		for (String jar : new String[] { "boot/aurora-boot", "boot/aurora-core", "plugin/demo-web", "api/demo-api",
				"library/demo-util" }) {
			File deployed = new File(dir, "out/lib/" + jar + "-1.0.jar");
			assertEquals(ChecksumUtilities.checksum(deployed, ChecksumUtilities.Type.MD5) + "\n",
					read("out/lib/" + jar + "-1.0.jar.md5"));
		}
		// demo-extra is excluded by name, demo-client targets another environment and lab is
		// experimental, so none of them is deployed.
		assertFalse(exists("out/lib/library/demo-extra-1.0.jar"));
		assertFalse(exists("out/lib/plugin/demo-client-1.0.jar"));
		assertFalse(exists("out/lib/plugin/lab-0.1.jar"));
		assertTrue(log.contains("Deploy bootstrap library 'aurora-core' (1.0 - build 42) : 'DONE'"));
		assertTrue(log.contains("Excluded plugin : lab"));
		assertTrue(log.contains("Excluded dependency : demo-extra"));

		// A second run over the same output is expected to skip every jar, so no line reports
		// DONE.
		log = deploy("toDir='out' style='standalone' environment='server'", REPOSITORIES);
		assertTrue(log.contains("Deploy plugin library 'demo-web' (1.0) : 'SKIP'"));
		assertFalse(log.contains("DONE"));
	}

	@Test
	public void deploysWarForEnvironmentList() throws Exception {
		// A comma-separated environment list with a space is accepted, and the war layout deploys
		// both the server and the standalone plugin under WEB-INF/lib.
		deploy("toDir='out' style='war' environment='server, standalone'", REPOSITORIES);

		assertTrue(exists("out/WEB-INF/web.xml"));
		assertTrue(exists("out/WEB-INF/lib/loader.jar"));
		assertTrue(exists("out/WEB-INF/lib/aurora-core-1.0.jar"));
		assertTrue(exists("out/WEB-INF/lib/lib/plugin/demo-web-1.0.jar"));
		assertTrue(exists("out/WEB-INF/lib/lib/plugin/demo-client-1.0.jar"));
		assertFalse(exists("out/bin"));
	}

	/**
	 * Opening the jar with verification on and reading an entry fully is what fills in that
	 * entry's code signers. The first .txt entry decides the result; a jar without one counts as
	 * unsigned.
	 */
	private static boolean signed(File file) throws IOException {
		JarFile jar = new JarFile(file, true);
		try {
			for (JarEntry entry : Collections.list(jar.entries())) {
				if (entry.getName().endsWith(".txt")) {
					IOUtilities.getInputStreamAsString(jar.getInputStream(entry)); // reading verifies
					return entry.getCodeSigners() != null;
				}
			}
			return false;
		} finally {
			jar.close();
		}
	}

	@Test
	public void signsBootstrapJars() throws Exception {
		File keystore = new File(dir, "keystore");
		// keytool from the running JDK creates a keystore holding an RSA key under alias demo;
		// inheritIO shows its output, and exit code 0 is required.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-keystore", keystore.getPath(), "-storepass", "secret", "-keypass", "secret", "-alias", "demo",
				"-dname", "CN=demo", "-keyalg", "RSA", "-validity", "2").inheritIO().start();
		assertEquals(0, keytool.waitFor());

		// Configured in code rather than through build.xml so the jar signer rule is reached
		// through getJarSignerRule.
		AntDeployer task = new AntDeployer();
		Project project = new Project();
		project.init();
		task.setProject(project);
		task.setToDir(new File(dir, "out"));
		task.setEnvironment("server");
		task.createRepositories().setDir(new File(dir, "repo"));
		task.createResolvers().setDir(new File(dir, "app"));
		task.getJarSignerRule().setKeystore(keystore.getPath());
		task.getJarSignerRule().setStorepass("secret");
		// A keystore and password without an alias must fail with a message about the alias.
		try {
			task.execute();
			fail("signing needs an alias");
		} catch (BuildException e) {
			assertTrue(e.getMessage().contains("alias attribute must be set"));
		}

		// With the alias set, the same task runs again. Bootstrap jars come out signed and their
		// .md5 files match the signed bytes, while plugin jars stay unsigned.
		task.getJarSignerRule().setAlias("demo");
		task.execute();
		File core = new File(dir, "out/lib/boot/aurora-core-1.0.jar");
		assertTrue(signed(core));
		assertEquals(ChecksumUtilities.checksum(core, ChecksumUtilities.Type.MD5) + "\n",
				read("out/lib/boot/aurora-core-1.0.jar.md5"));
		assertTrue(signed(new File(dir, "out/lib/boot/aurora-boot-1.0.jar")));
		assertFalse(signed(new File(dir, "out/lib/plugin/demo-web-1.0.jar")));
	}

	private void assertFails(String attributes, String repositories, String message) throws IOException {
		try {
			deploy(attributes, repositories);
			fail("deploy must fail with " + message);
		} catch (BuildException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	@Test
	public void failsOnWrongSettings() throws Exception {
		// Each case changes one setting: a missing toDir, a repositories element without dir, an
		// unknown environment, an unknown style (named upper-cased in the message), and finally a
		// dependency jar deleted from the repository.
		assertFails("style='war'", REPOSITORIES, "toDir");
		assertFails("toDir='out'", "<repositories/>", "Please provide basedir for <repositories>");
		assertFails("toDir='out' environment='cloud'", REPOSITORIES, "CLOUD");
		assertFails("toDir='out' style='ear'", REPOSITORIES, "EAR");
		new File(dir, "repo/demo-api-1.0.jar").delete();
		assertFails("toDir='out' environment='server'", REPOSITORIES, "dependency resource doesn't exists");
	}
}
