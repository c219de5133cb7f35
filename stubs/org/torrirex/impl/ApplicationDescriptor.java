/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.impl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.torrirex.Environment;
import org.torrirex.dependency.Dependency;
import org.torrirex.plugin.PluginDescriptor;
import org.torrirex.resource.Resource;
import org.torrirex.resource.ResourceService;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The application descriptor (XML), as the README shows it: the application's
 * id and title, its bootstrap jars and its plug-ins with their libraries.
 */
public class ApplicationDescriptor {

	private static final List<String> KNOWN_ATTRIBUTES = Arrays.asList("namespace", "name", "version", "title",
			"type", "environment", "class");

	private String id;

	private String title;

	private final List<Dependency> bootstrapDependencies = new ArrayList<Dependency>();

	private final List<PluginDescriptor> plugins = new ArrayList<PluginDescriptor>();

	/**
	 * Reads the descriptor at the URI.
	 * 
	 * @param required
	 *            fail when it is missing; else a missing one is empty
	 */
	public static ApplicationDescriptor load(String uri, boolean required) {
		ApplicationDescriptor descriptor = new ApplicationDescriptor();
		try {
			Resource resource = ResourceService.getInstance().resolve(uri);
			if (!resource.exists()) {
				if (required) {
					throw new IllegalArgumentException("Application descriptor not found : " + uri);
				}
				return descriptor;
			}
			InputStream in = resource.getInputStream();
			Element root;
			try {
				root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			} finally {
				in.close();
			}
			descriptor.id = root.getAttribute("id");
			descriptor.title = root.getAttribute("title");
			for (Element element : children(root, "bootstrap")) {
				for (Element dependency : children(element, "dependency")) {
					descriptor.bootstrapDependencies.add(toDependency(dependency, Dependency.Kind.BOOTSTRAP));
				}
			}
			for (Element plugin : children(root, "plugin")) {
				List<Dependency> libraries = new ArrayList<Dependency>();
				for (Element dependency : children(plugin, "dependency")) {
					libraries.add(toDependency(dependency, Dependency.Kind.LIBRARY));
				}
				String className = plugin.getAttribute("class");
				descriptor.plugins.add(new PluginDescriptor(toDependency(plugin, Dependency.Kind.PLUGIN), className
						.length() == 0 ? null : className, libraries));
			}
			return descriptor;
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read application descriptor " + uri, e);
		}
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> elements = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element && name.equals(node.getNodeName())) {
				elements.add((Element) node);
			}
		}
		return elements;
	}

	private static Dependency toDependency(Element element, Dependency.Kind kind) {
		String type = element.getAttribute("type");
		if (type.length() > 0) {
			kind = Dependency.Kind.valueOf(type.toUpperCase(Locale.ENGLISH));
		}
		Environment environment = null;
		if (element.hasAttribute("environment")) {
			EnumSet<Environment.Type> types = EnumSet.noneOf(Environment.Type.class);
			for (String name : element.getAttribute("environment").split("[ ,]+")) {
				types.add(Environment.Type.valueOf(name.toUpperCase(Locale.ENGLISH)));
			}
			environment = Environment.newEnvironment(types);
		}
		Dependency dependency = new Dependency(element.getAttribute("namespace"), element.getAttribute("name"),
				element.getAttribute("version"), element.hasAttribute("title") ? element.getAttribute("title") : null,
				kind, environment);
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			if (!KNOWN_ATTRIBUTES.contains(attribute.getNodeName())) {
				dependency.getAttributes().setString(attribute.getNodeName(), attribute.getNodeValue());
			}
		}
		return dependency;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public List<Dependency> getBootstrapDependencies() {
		return bootstrapDependencies;
	}

	public List<PluginDescriptor> getPlugins() {
		return plugins;
	}
}
