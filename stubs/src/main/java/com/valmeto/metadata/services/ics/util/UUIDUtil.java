// Stand-in for the platform's catalog-services UUIDUtil.
package com.valmeto.metadata.services.ics.util;

import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.services.ics.service.UUID;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

public final class UUIDUtil {
	// Object -> UUID; model objects keep identity equality, and an entry goes when its object is collected.
	private static final Map<IObject, UUID> UUIDS = Collections.synchronizedMap(new WeakHashMap<>());

	private UUIDUtil() {
	}

	public static UUID createUUID(String dataStoreName, String className, String nativeId) {
		return new ObjectUUID(dataStoreName, className, nativeId);
	}

	public static void setUUID(IObject object, UUID uuid) {
		UUIDS.put(object, uuid);
	}

	public static UUID getUUID(IObject object) {
		return UUIDS.get(object);
	}

	private static final class ObjectUUID implements UUID {
		private final String dataStoreName;
		private final String objectType;
		private final String objectExternalName;

		ObjectUUID(String dataStoreName, String objectType, String objectExternalName) {
			this.dataStoreName = dataStoreName;
			this.objectType = objectType;
			this.objectExternalName = objectExternalName;
		}

		public String getObjectExternalName() {
			return objectExternalName;
		}

		public String getObjectType() {
			return objectType;
		}

		public boolean equals(Object other) {
			if (!(other instanceof ObjectUUID))
				return false;
			ObjectUUID uuid = (ObjectUUID) other;
			return Objects.equals(dataStoreName, uuid.dataStoreName) && Objects.equals(objectType, uuid.objectType)
					&& Objects.equals(objectExternalName, uuid.objectExternalName);
		}

		public int hashCode() {
			return Objects.hash(dataStoreName, objectType, objectExternalName);
		}
	}
}
