package mivivia.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * Class loader over the module jars of the models. Its parent is the
 * application loader, so the jars' classes share the mivivia types.
 */
public class JarClassLoader extends URLClassLoader {

    public JarClassLoader() {
        // The loader starts with no jars; add and readJar add them later.
        this(new URL[0]);
    }

    public JarClassLoader(URL[] urls) {
        // Parent-first delegation: a class already on the application path comes from there, and
        // the jars only supply classes it lacks.
        super(urls, JarClassLoader.class.getClassLoader());
    }

    public void add(URL url) {
        // addURL is protected in URLClassLoader; this makes it available to other classes.
        addURL(url);
    }

    public void add(URL[] urls) {
        for (int i = 0; i < urls.length; i++) {
            addURL(urls[i]);
        }
    }

    /**
     * The class of that name, from the application or the jars; null if unknown.
     */
    public Class getLoadedClass(String name) {
        try {
            // loadClass finds and defines the class if needed, so this also loads classes not
            // loaded before.
            return loadClass(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Loads the class of that name, looking in the jars added so far; null if absent.
     */
    public Class loadClassFromJar(String name) {
        return getLoadedClass(name);
    }

    /**
     * Turns a URL or a file path into a URL.
     */
    public static URL toURL(String location) throws MalformedURLException {
        try {
            return new URL(location);
        } catch (MalformedURLException e) {
            // A location without a URL scheme is taken as a file path, and a relative path
            // resolves against the working directory.
            return new File(location).toURI().toURL();
        }
    }

    /**
     * Adds the jar at jarUrl (URL or file path) and returns the names of its
     * classes, e.g. "a.b.C" for the entry "a/b/C.class". A value that is not
     * a jar gives an empty list and is not added.
     */
    public String[] readJar(String jarUrl) throws IOException {
        URL url = toURL(jarUrl);
        Vector<String> classList = new Vector<String>();
        boolean isJar = false;
        InputStream in = url.openStream();
        try {
            JarInputStream jin = new JarInputStream(in);
            // A jar may lack a manifest; any entry read later also marks the stream as a jar.
            isJar = jin.getManifest() != null;
            JarEntry je;
            while ((je = jin.getNextJarEntry()) != null) {
                isJar = true;
                String name = je.getName();
                if (name.endsWith(".class")) {
                    // This cuts ".class" (6 characters), so "a/b/C.class" gives "a.b.C". Nested
                    // classes keep their '$', as in "a.b.C$D".
                    classList.add(name.substring(0, name.length() - 6).replace('/', '.'));
                }
            }
        } finally {
            // Closing in also releases the JarInputStream wrapped around it.
            in.close();
        }
        if (isJar) {
            // The URL is added only after a full read, so a file that is not a jar never joins the
            // search path. An open failure throws before anything is added.
            addURL(url);
        }
        return classList.toArray(new String[0]);
    }
}
