/*
 * Ant task that gathers deploy settings from attributes and nested elements into one Deployer,
 * then runs it in execute. Setters and create methods pass values straight to the Deployer or keep
 * the DirSets for later. execute binds the task to the current thread, routes library logging into
 * the Ant project log, turns the repository and resolver DirSets into folder lists, and calls
 * deploy. Logging and getAntProject depend on that thread binding, so they work only on a thread
 * that has entered execute.
 */
package org.torrirex.devel.ant;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.DirSet;
import org.torrirex.devel.deploy.Deployer;
import org.torrirex.devel.deploy.DeployerUtilities;
import org.torrirex.devel.deploy.model.DependencyRule;
import org.torrirex.devel.deploy.model.DeployRule;
import org.torrirex.devel.deploy.model.JarSignerRule;
import org.torrirex.logging.AbstractLogger;
import org.torrirex.logging.Appender;
import org.torrirex.logging.Level;
import org.torrirex.logging.Logger;
import org.torrirex.logging.LoggerFactory;
import org.torrirex.logging.impl.DefaultLoggerProvider;
import org.torrirex.resource.FileResourceLocator;
import org.torrirex.utilities.StringUtilities;

/**
 * Deployer Ant Task.<br/>
 */
public class AntDeployer extends Task {

  /**
   * Assigned in execute once the Ant-backed logger provider is installed; the folder methods log
   * through it, so they must run after that assignment.
   */
  private static Logger LOGGER;

  private DirSet repositoryDirs = new DirSet();
  private DirSet resolverDirs;

  /**
   * Holds the task running on each thread so that the static getAntProject and AntRedirectLog can
   * reach its Project without holding a reference to the task.
   */
  private static ThreadLocal<AntDeployer> deployerTask = new ThreadLocal<>();

  private Deployer deployer = new Deployer();


  /**
   * Reads the thread-local binding; on a thread that has not run execute, get() returns null and
   * this call throws a NullPointerException.
   */
  public static Project getAntProject() {
    return deployerTask.get().getProject();
  }


  /**
   * Sets output style.<br/>
   * 
   * @param style
   *          style
   */
  public void setStyle(String style) {
    deployer.setStyle(DeployerUtilities.getStyle(style));
  }


  /**
   * Sets environment.<br/>
   * 
   * @param environment
   *          environment
   */
  public void setEnvironment(String environment) {
    // An empty or missing value leaves the Deployer's current environment unchanged.
    if (StringUtilities.isNotEmpty(environment)) {
      deployer.setEnvironment(DeployerUtilities.getEnvironment(environment));
    }
  }


  /**
   * Creates repositories.<br/>
   * 
   * @return dir set
   */
  public DirSet createRepositories() {
    // Each nested repositories element replaces the previous DirSet, so only the last one declared
    // is used.
    repositoryDirs = new DirSet();
    return repositoryDirs;
  }


  /**
   * Creates resolvers.<br/>
   * 
   * @return dir set
   */
  public DirSet createResolvers() {
    resolverDirs = new DirSet();
    return resolverDirs;
  }


  /**
   * Creates exclude plugin.<br/>
   * 
   * @return exclude rule
   */
  public DependencyRule createExcludePlugin() {
    // Plugin and library excludes both go through addExcludeRule, so both element kinds add to the
    // same rule collection.
    return deployer.addExcludeRule();
  }


  /**
   * Creates exclude library.<br/>
   * 
   * @return exclude rule
   */
  public DependencyRule createExcludeLibrary() { return deployer.addExcludeRule(); }


  /**
   * Returns plugins deploy rules.<br/>
   * 
   * @return List of deploy rules
   */
  public List<DeployRule> getPluginsDeployRules() {
    return deployer.getPluginsDeployRules();
  }


  /**
   * Returns libraries deploy rules.<br/>
   * 
   * @return List of deploy rules
   */
  public List<DeployRule> getLibraryDeployRules() {
    return deployer.getLibraryDeployRules();
  }


  /**
   * Returns JarSigner deploy rule.<br/>
   * 
   * @return JarSigner deploy rule
   */
  public JarSignerRule getJarSignerRule() {
    return deployer.getJarSignerRule();
  }


  /**
   * Sets target directory for deployment.<br/>
   * 
   * @param toDir
   *          target directory
   */
  public void setToDir(File toDir) {
    deployer.setToDir(toDir);
  }


  /**
   * Execute task.
   * @throws BuildException
   *           build exception
   */
  public void execute() throws BuildException {
    // Must come first, because every log call made during deploy looks up this task through the
    // thread-local.
    deployerTask.set(this);
    LoggerFactory.getInstance()
        .setLoggerProvider(new DefaultLoggerProvider(AntRedirectLog.class));
    LOGGER = LoggerFactory.getLogger(Deployer.class);
    // Repositories are required and resolvers are optional, so a missing repository base directory
    // fails the build before deploy starts.
    createRepositoryFolders();
    createResolversFolders();
    try {
      deployer.deploy();
    } catch (Exception e) {
      // Any deploy failure becomes a BuildException that keeps the original cause and prefixes its
      // message.
      throw new BuildException("Exception during deploy : "
          + e.getMessage(), e);
    }
  }


  /**
   * Create repository folders.
   */
  private void createRepositoryFolders() {
    List<File> repositoryFolders = new ArrayList<File>();
    if (repositoryDirs == null) {
      throw new BuildException("Please provide <repositories> as DirSet to resolve libraries");
    }
    // A DirSet given no dir attribute has no base directory, which is treated as a configuration
    // error.
    File baseDir = repositoryDirs.getDir(getProject());
    if (baseDir == null) {
      throw new BuildException("Please provide basedir for <repositories> ");
    }
    DirectoryScanner dsc = repositoryDirs.getDirectoryScanner(getProject());
    // Included paths are relative to the base, so base /repo with matches a and b yields /repo/a
    // and /repo/b.
    String[] dirs = dsc.getIncludedDirectories();
    for (String dir : dirs) {
      File file = new File(baseDir, dir);
      LOGGER.debug("Repository folder : " + file);
      repositoryFolders.add(file);
    }
    // When the patterns match nothing, the base directory itself becomes the single repository
    // folder.
    if (repositoryFolders.size() == 0) {
      LOGGER.debug("Repository folder : " + dsc.getBasedir());
      repositoryFolders.add(dsc.getBasedir());
    }
    deployer.setRepositoryFolders(repositoryFolders);
  }


  /**
   * Create resolvers folders.
   */
  private void createResolversFolders() {
    List<FileResourceLocator> resolversFolders = new ArrayList<FileResourceLocator>();
    // Without a resolvers element the Deployer's resolver folders are left unset.
    if (resolverDirs == null) {
      return;
    }
    File baseDir = resolverDirs.getDir(getProject());
    DirectoryScanner dsc = resolverDirs.getDirectoryScanner(getProject());
    String[] dirs = dsc.getIncludedDirectories();
    for (String dir : dirs) {
      File file = new File(baseDir, dir);
      LOGGER.debug("Resolver folder : " + file);
      resolversFolders.add(new FileResourceLocator(file));
    }
    // As with repositories, an empty match falls back to the base directory as the only resolver.
    if (resolversFolders.size() == 0) {
      LOGGER.debug("Resolver folder : " + dsc.getBasedir());
      resolversFolders.add(new FileResourceLocator(dsc.getBasedir()));
    }
    deployer.setResolversFolders(resolversFolders);
  }


  /**
   * Partial Logger that redirects log messages to ant.<br/>
   */
  public static class AntRedirectLog extends AbstractLogger {

    /**
     * @see org.torrirex.logging.AbstractLogger#log(org.torrirex.logging.Appender,
     *      org.torrirex.logging.Level, java.lang.String, java.lang.Throwable, java.lang.Object[])
     */
    protected void log(Appender appender, Level level, String pattern, Throwable t, Object... args) {
      StringWriter writer = new StringWriter();
      try {
        // An IOException during formatting is ignored, so whatever text was written before it is
        // still logged.
        getFormatter().format(writer, this, level, pattern, t, args);
      } catch (IOException e) {
      }
      String msg = writer.toString();
      // INFO is the default, and it stays in effect for any level the switch below does not list.
      int antLevel = Project.MSG_INFO;
      switch (level) {
        case TRACE: {
          antLevel = Project.MSG_VERBOSE;
          break;
        }
        case DEBUG: {
          antLevel = Project.MSG_DEBUG;
          break;
        }
        case INFO: {
          antLevel = Project.MSG_INFO;
          break;
        }
        case WARN: {
          antLevel = Project.MSG_WARN;
          break;
        }
        case ERROR: {
          antLevel = Project.MSG_ERR;
          break;
        }
      }
      // Logging with the task as the source lets Ant attribute the message to this task within the
      // current thread's project.
      deployerTask.get().getProject().log(deployerTask.get(), msg, antLevel);
    }

  }

}
