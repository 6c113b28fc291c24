// Stand-in for the platform's catalog-services UUIDUtil.
package com.valmeto.metadata.services.ics.util;

import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.services.ics.service.UUID;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class UUIDUtil {
	// Object -> UUID, keyed by object identity; an entry goes when its object is collected.
	private static final Map<Key, UUID> UUIDS = new HashMap<>();
	private static final ReferenceQueue<IObject> COLLECTED = new ReferenceQueue<>();

	private UUIDUtil() {
	}

	public static UUID createUUID(String dataStoreName, String className, String nativeId) {
		return new ObjectUUID(dataStoreName, className, nativeId);
	}

	public static synchronized void setUUID(IObject object, UUID uuid) {
		for (Reference<?> ref; (ref = COLLECTED.poll()) != null;)
			UUIDS.remove(ref);
		UUIDS.put(new Key(object, COLLECTED), uuid);
	}

	public static synchronized UUID getUUID(IObject object) {
		return UUIDS.get(new Key(object, null));
	}

	private static final class Key extends WeakReference<IObject> {
		private final int hash;

		Key(IObject object, ReferenceQueue<IObject> queue) {
			super(object, queue);
			hash = System.identityHashCode(object);
		}

		public int hashCode() {
			return hash;
		}

		public boolean equals(Object other) {
			return other == this || other instanceof Key && get() != null && ((Key) other).get() == get();
		}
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
