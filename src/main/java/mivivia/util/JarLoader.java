/*
 * Reads the jar's manifest and collects the entries it marks as beans, then adds the jar to the
 * shared MiviviaSys.classLoader and passes each bean's BeanInfo to the DoOnBean. A failure on one
 * bean goes to the DoOnBean's error methods and the loop goes on; a failure opening or reading the
 * jar is thrown to the caller.
 */
package mivivia.util;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

/**
 * Loads a jar into MiviviaSys.classLoader and runs a DoOnBean on each of
 * its beans (manifest entries with "Java-Bean: True"), in jar order.
 */
public class JarLoader {

    public static JarInfo loadJarDoOnBean(String jarName, DoOnBean action) throws Exception {
        URL url = JarClassLoader.toURL(jarName);
        Manifest manifest = null;
        Vector<String> beans = new Vector<String>();
        InputStream in = url.openStream();
        try {
            JarInputStream jin = new JarInputStream(in);
            manifest = jin.getManifest();
            JarEntry je;
            // Without a manifest no entry can be marked, so this loop does not run and the jar
            // yields no beans.
            while (manifest != null && (je = jin.getNextJarEntry()) != null) {
                Attributes at = manifest.getAttributes(je.getName());
                // Each entry is looked up in its own manifest section, and the value is compared
                // ignoring case, so True and TRUE both count.
                if (at != null && "true".equalsIgnoreCase(at.getValue("Java-Bean"))) {
                    beans.add(je.getName());
                }
            }
        } finally {
            in.close();
        }
        // The loader is created on first use; the jar is added even when it has no beans.
        if (MiviviaSys.classLoader == null) {
            MiviviaSys.classLoader = new JarClassLoader();
        }
        MiviviaSys.classLoader.add(url);
        JarInfo ji = new JarInfo(manifest, MiviviaSys.classLoader);
        if (beans.size() == 0) {
            action.error("no bean in " + jarName);
        }
        for (int i = 0; i < beans.size(); i++) {
            String entry = beans.elementAt(i);
            // Drops the extension and turns slashes into dots, e.g. a/b/C.class gives a.b.C and
            // a/b/D.ser gives a.b.D.
            String beanName = entry.substring(0, entry.lastIndexOf('.')).replace('/', '.');
            try {
                Class c;
                // A serialized bean is instantiated to learn its class; Beans.instantiate reads
                // the matching .ser resource.
                if (entry.endsWith(".ser")) {
                    Object o = ji.getInstance(beanName);
                    if (o == null) {
                        action.error("can not read " + entry);
                        continue;
                    }
                    c = o.getClass();
                } else {
                    c = MiviviaSys.classLoader.loadClass(beanName);
                }
                BeanInfo bi = Introspector.getBeanInfo(c);
                action.action(ji, bi, beanName);
            } catch (Exception ex) {
                action.error(beanName, ex);
            } catch (LinkageError er) {
                action.error(beanName + " " + er);
            }
        }
        return ji;
    }
}
