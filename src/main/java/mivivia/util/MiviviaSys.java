/*
 * Static front end that passes XML reading and writing to XMLIn and XMLOut, and keeps process-wide
 * state in three static fields: a table of named Namespace objects, the name of the most recently
 * made namespace, and one shared JarClassLoader. The reference helpers find a namespace by name,
 * and addRef and addReferences create it if it is missing. Class helpers load types by name,
 * either through Class.forName with a list of package prefixes from MiviviaPkg or through the jar
 * loader. registerClassesFromJar scans a jar's class entries, adds the jar to the shared loader,
 * and then asks a namespace to initialise those class names.
 */
package mivivia.util;

import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipException;

import mivivia.MiviviaPkg;
import mivivia.core.Reference;

public class MiviviaSys
{
    static public Object loadXML (String xmlfilename) {
	return mivivia.util.XMLIn.loadXML(xmlfilename);
    }
    static public Object fromString (String xmltext) {
	return mivivia.util.XMLIn.fromString(xmltext);
    }
    static public String toString (Object top) {
	return mivivia.util.XMLOut.toString(top);
    }
    static public void toFile (Object top, String filename) {
	mivivia.util.XMLOut.toFile(top, filename);
    }
    static public String toString (Object top, String topTag, String bottomTag) {
	return mivivia.util.XMLOut.toString(top, topTag, bottomTag);
    }
    static public String toString (java.lang.reflect.Field[] selectedFields, Object top) {
	return mivivia.util.XMLOut.toString(selectedFields, top);
    }

    /**
     * Keyed by namespace name; makeNamespace replaces any existing entry with that name, so
     * references held by the earlier Namespace can no longer be reached through the table.
     */
    static Hashtable<String, Namespace> namespaces = new Hashtable<String, Namespace>();
    /**
     * Set by every makeNamespace call and never reset by removeNamespace, so getNewestNamespace
     * returns null after the newest namespace is removed.
     */
    static public String lastNamespaceName = "";
    
    // Namespaces.
    static public Namespace makeNamespace(String name) {
	Namespace n = new Namespace(name);
	lastNamespaceName = name;
	namespaces.put(name, n);
	return n;
    }
    static public Namespace getNamespace(String name) { return namespaces.get(name); }
    static public Namespace getNewestNamespace() { return namespaces.get(lastNamespaceName); }
    static public void removeNamespace(String name) { namespaces.remove(name); }
    /**
     * Never creates a namespace; an unknown name gives null, the same as a reference that the
     * Namespace cannot resolve.
     */
    static public Object deRef(Reference ref, String namespace) {
	Namespace n = getNamespace(namespace);
	if (n != null)
	    return n.deRef(ref);
	return null;
    }
    static public void addRef(String key, Object obj, String namespace) {
	Namespace n = getNamespace(namespace);
	// Creating the namespace here also makes it the newest one, which changes what
	// registerClassesFromJar(URL) uses.
	if (n == null) n = makeNamespace(namespace);
	n.addRef(key, obj);
    }
    static public void addReferences(Object pkg, String namespace) {
	Namespace n = getNamespace(namespace);
	if (n == null) n = makeNamespace(namespace);
	n.addReferences(pkg);
    }
    static public Hashtable getNamespaces() { return namespaces; }
    /**
     * Does nothing when the namespace does not exist.
     */
    static public void removeRef(String key, Object obj, String namespace) {
	Namespace n = getNamespace(namespace);
	if (n != null)
	    n.removeRef(key, obj);
    }
    
    
    /** function to check for the existence of the named class and to
     * return a new instance of it
     */
    private static Object createObject(String className) {
	Object object = null;
	try {
	    Class classDefinition = Class.forName(className);
	    object = classDefinition.newInstance();
	} catch (Exception e) { }
	return object;
    }
    
    /**
     * Resolves only through Class.forName, so classes that exist only in jars added to classLoader
     * are not found here.
     */
    public static Class createClass(String className) {
	Class classDefinition = null;
	try {
	classDefinition = Class.forName(className);
	}
	catch (Exception except) {
	}
	return classDefinition;
    }

    static public JarClassLoader classLoader = new JarClassLoader();
    
    /**
     * Checks the classes the shared loader has already defined before loading from its jars. A
     * LinkageError, such as the one the JVM raises when one loader defines the same class name
     * twice, is answered by reading the already-loaded class again.
     */
    public static Class getClassFromJar(String className) {
	Class classDefinition = null;
	// classLoader is a public field, so a caller may have set it to null; a fresh loader has none
	// of the earlier jars added.
	if (classLoader == null) {
	    classLoader = new JarClassLoader();
	}
	try {
	    classDefinition = (Class) classLoader.getLoadedClass(className);
	    if (classDefinition == null) {
		classDefinition = classLoader.loadClassFromJar(className);
	    }
	} catch (java.lang.LinkageError le) {
	    try {
		classDefinition = (Class) classLoader.getLoadedClass(className);
	    } catch (Exception se) {
		System.out.println("getClassFromJar subexception " + se);
	    }
	}
	return classDefinition;
    }
    
    
    /**
       Look up a class by its short name, first as given and then
       prefixed by each package in the known package list.
       If this succeeds, return the class.
       If it fails, return null.
    */
    
    public static Class getClassFromShortName(String cname) {
	String[] packageslist = MiviviaPkg.getPackageList();
	String classname = new String();
	Class c = mivivia.util.MiviviaSys.createClass(cname);
	for (int j = 0; j < packageslist.length && c == null; j++) {
	    c = mivivia.util.MiviviaSys.createClass(packageslist[j] + "." + cname);
	}
	return c;
    }

    /**
     * Returns null if the class cannot be found or its no-arg construction throws an Exception;
     * after a LinkageError it retries with the loader's cached class.
     */
    public static Object makeObjectFromJar(String cname) {
	Object object = null;
	Class c = mivivia.util.MiviviaSys.getClassFromJar(cname);
	if (c != null) {
	    try {
		object = c.newInstance();
	    } catch (Exception e) {
	    } catch (java.lang.LinkageError le) {
		try {
		    object = classLoader.getLoadedClass(cname).newInstance();
		} catch (Exception se) {
		    System.out.println("makeObjectFromJar last try exception : " + se);
		}
	    }
	}
	return object;
    }

    /**
       Try to load a class from a list of known packages (the packagelist) or
       check the local and system classpaths.
       If this succeeds, return an instance of the class.
       If it fails, return null.
    */

    public static Object makeMiviviaObject(String cname) {
	String[] packageslist = MiviviaPkg.getPackageList();
	String classname = new String();
	Object o = null;

	// if class is found in packagelist with cname prefix

	for (int j = 0; j < packageslist.length && o == null; j++) {
	    o = createObject(packageslist[j] + "." + cname);
	}

	// finally check for the class by itself.

	if (o == null) {
	    o = createObject(cname);
	}
	return o;
    }

    /**
     * Uses the newest namespace; if that is null the jar is still added to the loader but no class
     * codes are initialised.
     */
    public static void registerClassesFromJar(java.net.URL jarname) {
	registerClassesFromJar(jarname, getNewestNamespace());
    }

    /**
     * Returns early if the URL or the jar stream cannot be opened, so nothing is added to the
     * loader in that case.
     */
    public static void registerClassesFromJar(java.net.URL jarname, Namespace ns) {
    	java.io.InputStream inf = null;
	java.util.jar.JarInputStream jinf = null;
	try {
	    inf = jarname.openStream();
	} catch (java.io.IOException iex) {
	    System.out.println("registerClassesFromJar URL get InputStream io Exception " + iex);
	    return;
	} catch (Exception ex) {
	    System.out.println("registerClassesFromJar URL get InputStream Exception " + ex);
	    return;
	}
	try {
	    jinf = new java.util.jar.JarInputStream(inf);
	} catch (java.io.IOException jio) {
	    System.out.println("registerClassesFromJar JarInputStream IO Exception " + jio);
	    return;
	}
	try {
	    boolean go = true;
    	    java.util.zip.ZipEntry ze;
	    Vector<String> classList = new Vector<String>();
	    while (go) {
		ze = jinf.getNextEntry();
		if (ze == null) {
		    go = false;
		} else {
		    if (ze.getName().endsWith("class")) {
			// Drops the six characters of ".class" and turns path separators into dots, e.g.
			// "a/b/Foo.class" becomes "a.b.Foo".
			String zclassname = ze.getName().substring(0, ze.getName().length() - 6);
			zclassname = zclassname.replace('/', '.');
			
			// Collect the class names found in the jar.
			classList.add(zclassname);
		    }
		}
	    }

	    String[] classArray = new String[classList.size()];

	    for (int i = 0; i < classList.size() ; i++) {
		classArray[i] = classList.get(i);
	    }

	    // Reached only after the whole jar has been read; a ZipException or IOException during the
	    // scan leaves the jar out of the loader.
	    classLoader.add(jarname);

	    // Ask the Namespace to initialise classcodes for the list of classnames from this jar.
	    if (ns == null) return;
	    // The class names are passed in jar entry order.
	    ns.initialiseDerivedFrom(classArray);
	} catch (ZipException zz) {
	    System.out.println("ZipEntry ZIP Exception " + zz);
	} catch (java.io.IOException io) {
	    System.out.println("ZipEntry IO Exception " + io);
	}
    }
}
