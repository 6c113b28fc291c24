// Stand-in for the platform's catalog-services embedded container.
package com.valmeto.metadata.services.ics.util;

import com.valmeto.core.exception.ConfigurationException;
import com.valmeto.metadata.services.ics.CatalogConfigurationService;
import com.valmeto.metadata.services.ics.CatalogMetadataService;
import com.valmeto.metadata.services.ics.adapter.Adapter;
import com.valmeto.metadata.services.ics.adapter.AdapterDescriptorFile;
import com.valmeto.metadata.services.ics.adapter.Orb;
import com.valmeto.metadata.services.ics.management.AdapterConfiguration;
import com.valmeto.metadata.services.ics.management.AdapterDescriptor;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class PojoContainerWithICS {
	private String workspaceFolderName;
	private List<String> adapterClassNames = new ArrayList<>();
	private final List<Adapter> adapters = new ArrayList<>();
	private final CatalogMetadataService metadataService = new ContainerMetadataService(adapters);
	private final CatalogConfigurationService configurationService = new CatalogConfigurationService() {
	};
	private final Orb orb = () -> Arrays.asList(CatalogMetadataService.class.getSimpleName(),
			CatalogConfigurationService.class.getSimpleName());

	public void setWorkspaceFolderName(String workspaceFolderName) {
		this.workspaceFolderName = workspaceFolderName;
	}

	public void setJvmGlobalAdapterClassNames(List<String> adapterClassNames) {
		this.adapterClassNames = adapterClassNames;
	}

	public void start() throws ConfigurationException {
		if (workspaceFolderName != null)
			new File(workspaceFolderName).mkdirs();
		for (String className : adapterClassNames) {
			try {
				Adapter adapter = (Adapter) Class.forName(className).getDeclaredConstructor().newInstance();
				AdapterConfiguration configuration = new Configuration(readDescriptor(adapter.getClass()));
				adapter.initialize();
				configuration = adapter.deploy(configuration, null);
				adapter.start(configuration, orb);
				adapters.add(adapter);
			} catch (ConfigurationException e) {
				throw e;
			} catch (Exception | LinkageError e) {
				throw new ConfigurationException("Cannot start adapter " + className + ": " + e, e);
			}
		}
	}

	public void stop() {
		for (Adapter adapter : adapters) {
			adapter.stop();
			adapter.destroy();
		}
		adapters.clear();
	}

	public CatalogMetadataService getCatalogMetadataService() {
		return metadataService;
	}

	public CatalogConfigurationService getCatalogConfigurationService() {
		return configurationService;
	}

	private static AdapterDescriptor readDescriptor(Class<?> adapterClass) throws Exception {
		String resource = adapterClass.getAnnotation(AdapterDescriptorFile.class).value();
		try (InputStream in = adapterClass.getResourceAsStream(resource)) {
			if (in == null)
				throw new ConfigurationException("Adapter descriptor not found: " + resource, null);
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			return new Descriptor(text(root, "id"), text(root, "version"), text(root, "name"), text(root, "className"));
		}
	}

	private static String text(Element root, String tag) {
		return root.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	private static final class Descriptor implements AdapterDescriptor {
		private final String adapterId;
		private final String version;
		private final String name;
		private final String adapterClassName;

		Descriptor(String adapterId, String version, String name, String adapterClassName) {
			this.adapterId = adapterId;
			this.version = version;
			this.name = name;
			this.adapterClassName = adapterClassName;
		}

		public String getAdapterId() {
			return adapterId;
		}

		public String getVersion() {
			return version;
		}

		public String getName() {
			return name;
		}

		public String getAdapterClassName() {
			return adapterClassName;
		}
	}

	private static final class Configuration implements AdapterConfiguration {
		private final AdapterDescriptor descriptor;
		private Object settings;

		Configuration(AdapterDescriptor descriptor) {
			this.descriptor = descriptor;
		}

		public Object getAdapterSettings() {
			return settings;
		}

		public void setAdapterSettings(Object settings) {
			this.settings = settings;
		}

		public AdapterDescriptor getAdapterDescriptor() {
			return descriptor;
		}
	}
}
