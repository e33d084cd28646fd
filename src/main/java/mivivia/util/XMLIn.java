/*
 * Parses XML from a file, URL, stream or string with JDOM, then builds a MiviViaParser from the
 * document and returns its description object. The last parser and a current namespace name are
 * kept in static fields. The reference helpers act on the MiviviaSys namespace that has this name.
 * A list of known package names is built lazily from MiviviaPkg plus java.lang and can be
 * extended.
 */
package mivivia.util;

import java.io.InputStream;
import java.util.Hashtable;

import mivivia.core.Reference;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

public class XMLIn {

    static MiviViaParser domparser;

    /**
     * Names the namespace that deRef, addRef, removeRef and getReferences work on; loads from
     * files and URLs set it to the given name, and fromString with an explicit namespace sets it
     * too.
     */
    static String lastnamespace = "global";
    
    private static boolean debug = false;

    static java.util.Vector<String> packagesList = null;
    /**
     * Mirrors packagesList so that addKnownPackage can skip duplicates without searching the
     * vector.
     */
    static Hashtable<String, String> packageNames = new Hashtable<String, String>();

    /**
     * Built only once; the MiviviaPkg packages come first, in their order, and java.lang is
     * appended after them.
     */
    public static java.util.Vector<String> getKnownPackagesList() {
	if (packagesList == null) {
	    packagesList = new java.util.Vector<String>();
	    String[] s = mivivia.MiviviaPkg.getPackageList();
	    for (int i = 0; i < s.length; i++) {
		packagesList.addElement(s[i]);
		packageNames.put(s[i], "ok");
	    }
	    packagesList.addElement("java.lang");
	    packageNames.put("java.lang", "ok");
	}
	return packagesList;
    }
    
    public static void addKnownPackage(String pname) {
	if (packagesList == null) {
	    packagesList = getKnownPackagesList();
	}
	if (!packageNames.containsKey(pname)) {
	    packagesList.addElement(pname);
	    packageNames.put(pname, "ok");
	}
    }

    static boolean useTypeNameInSet = false;

    static public boolean getUseTypeNameInSet() { return useTypeNameInSet; }
    static public void setUseTypeNameInSet(boolean f) { useTypeNameInSet = f; }

    static boolean useSetName = true;
    
    static public boolean getUseSetName() { return useSetName; }
    static public void setUseSetName(boolean f) { useSetName = f; }

    /**
     * Reads from the parser of the last successful parse; before any parse domparser is null and
     * this call throws a NullPointerException.
     */
    static public String getNmlSchema() { return domparser.getNmlSchema(); }
    
    static public Object loadXML (String xmlfilename) {
	try
	{
	    java.io.InputStream is = null;
	    // Names with a URL scheme are opened as URLs, anything else as a local file.
	    if ( !xmlfilename.startsWith("http:")
		 && !xmlfilename.startsWith("ftp:")
		 && !xmlfilename.startsWith("file:") ) {
		try {
		    is = new java.io.FileInputStream(new java.io.File(xmlfilename));
		} catch (Exception e) {
		    if (debug) System.out.println("XMLIn file exception " + e);
		    return null;
		}
	    } else {
		try {
		    is = (new java.net.URL(xmlfilename)).openStream();
		} catch (Exception e) {
		    if (debug) System.out.println("XMLIn url exception " + e);
		    return null;
		}
	    }
	    // Set before parsing, so a parse that fails still moves the current namespace to this file
	    // name or URL.
	    lastnamespace = xmlfilename;
	    return loadXML(is);
	}
	catch (Throwable t)
	{
	    t.printStackTrace();
	}
	return null;
    }
    
    /**
     * Uses lastnamespace unchanged, so a direct call parses into whatever namespace the previous
     * call left. Any Throwable is printed and gives null.
     */
    static public Object loadXML (InputStream is) {
	try
	{
	    SAXBuilder parser = new SAXBuilder();
	    // Do not resolve external entities.
	    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    Document jdomDocument = parser.build(is);
	    // If the build or the constructor throws, domparser keeps the previous parser.
	    domparser = new MiviViaParser(jdomDocument, lastnamespace);
	    return domparser.getDesc();
	}
	catch (Throwable t)
	{
	    t.printStackTrace();
	}
	return null;
    }
    static public Object fromString (String xmltext) {
	// Reuses the current namespace name rather than choosing a new one.
	return fromString(xmltext, lastnamespace);
    }
	
    static public Object fromString (String xmltext, String namespace) {
	try
	{
	    SAXBuilder parser = new SAXBuilder();
	    // Do not resolve external entities.
	    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    Document jdomDocument = parser.build(new java.io.StringReader(xmltext));
	    domparser = new MiviViaParser(jdomDocument, namespace);
	    // Changed only after the parser was built, so a failed parse leaves the namespace name as
	    // it was.
	    lastnamespace = namespace;
	    return domparser.getDesc();
	}
	catch (Throwable t)
	{
	    t.printStackTrace();
	}
	return null;
    }
    static public Object deRef(Reference ref) {
	return MiviviaSys.deRef(ref, lastnamespace);
    }
    static public void addRef(String key, Object obj) {
	MiviviaSys.addRef(key, obj, lastnamespace);
    }
    static public void removeRef(String key, Object obj) {
	MiviviaSys.removeRef(key, obj, lastnamespace);
    }
    /**
     * Returns null when no namespace is registered under the current name.
     */
    static public Hashtable getReferences() {
	Namespace ns = MiviviaSys.getNamespace(lastnamespace);
	if (ns != null)
	    return ns.getReferences();
	return null;
    }
    
}
