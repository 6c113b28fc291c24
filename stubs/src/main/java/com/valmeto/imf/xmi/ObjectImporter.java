// Stand-in for the platform's XMI importer (reads what ObjectExporter writes).
package com.valmeto.imf.xmi;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import com.valmeto.imf.icore.IObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ObjectImporter {
	private List<IObject> importedObjects = new ArrayList<IObject>();

	/** Reads a document holding a non-empty list of model objects; anything else raises XMIException. */
	@SuppressWarnings("unchecked")
	public void importObjects(InputStream input) throws XMIException {
		XStream xstream = new XStream();
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.allowTypes(new Class[] { String.class, List.class, ArrayList.class, LinkedList.class });
		xstream.allowTypesByWildcard(new String[] { "com.valmeto.**" });
		Object root;
		try {
			root = xstream.fromXML(input);
		} catch (XStreamException e) {
			throw new XMIException("Cannot read the XMI document", e);
		}
		if (!(root instanceof List) || ((List<?>) root).isEmpty() || !((List<?>) root).stream().allMatch(o -> o instanceof IObject)) {
			throw new XMIException("The XMI document does not hold a list of model objects", null);
		}
		importedObjects = (List<IObject>) root;
	}

	public List<IObject> getImportedObjects() {
		return importedObjects;
	}
}
