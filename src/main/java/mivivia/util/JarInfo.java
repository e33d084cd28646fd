package mivivia.util;

import java.beans.Beans;
import java.util.jar.Manifest;

/**
 * A loaded jar: its manifest and the class loader its beans come from.
 */
public class JarInfo {
    Manifest manifest;
    ClassLoader loader;

    public JarInfo(Manifest manifest, ClassLoader loader) {
        this.manifest = manifest;
        this.loader = loader;
    }

    public JarInfo(JarInfo ji) {
        // The new object shares the same manifest and loader objects as ji.
        this(ji.manifest, ji.loader);
    }

    /**
     * Value of a main attribute of the manifest, null if absent.
     */
    public String getManifestValue(String key) {
        if (manifest == null) return null;
        // Only main attributes are searched, never per-entry ones.
        return manifest.getMainAttributes().getValue(key);
    }

    /**
     * Makes the named bean (class or serialized .ser) from the jar; null if that fails.
     */
    public Object getInstance(String beanName) {
        try {
            // If a serialized resource of that name exists it is deserialized; otherwise the class
            // is created through its no-arg constructor.
            return Beans.instantiate(loader, beanName);
        } catch (Exception e) {
            System.out.println("JarInfo can not instantiate " + beanName + " : " + e);
        } catch (LinkageError e) {
            System.out.println("JarInfo can not instantiate " + beanName + " : " + e);
        }
        return null;
    }
}
