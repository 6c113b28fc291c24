// Stand-in for the platform's XMI exporter (here: XStream XML of the object graph).
package com.valmeto.imf.xmi;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.valmeto.imf.icore.IObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ObjectExporter {
	/** Writes the objects, with everything they reach, as one UTF-8 document. */
	public void exportObjects(List<IObject> objects, OutputStream output) throws XMIException {
		try {
			Writer writer = new OutputStreamWriter(output, StandardCharsets.UTF_8);
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			new XStream().toXML(new ArrayList<IObject>(objects), writer);
			writer.flush();
		} catch (IOException | XStreamException e) {
			throw new XMIException("Cannot write the XMI document", e);
		}
	}

	public void exportObjects(List<IObject> objects, String fileName) throws XMIException {
		try (OutputStream output = new FileOutputStream(fileName)) {
			exportObjects(objects, output);
		} catch (IOException e) {
			throw new XMIException("Cannot write " + fileName, e);
		}
	}
}
