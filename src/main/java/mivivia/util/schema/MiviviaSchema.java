/*
 * Builds schema descriptions of Java classes and turns them back into Java source. toMiviviaClass
 * reflects over a loaded class's public instance fields. toMiviviaPackage collects those
 * descriptions for a list of names, and jarToSchema groups a jar's class entries by package and
 * feeds each group to toMiviviaPackage. toJavaSource goes the other way, from a MiviviaSchema to
 * per-class source strings. main exercises each direction.
 */
package mivivia.util.schema;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

import mivivia.core.ContentRestricted;
import mivivia.core.Set;
import mivivia.util.MiviviaSys;
import mivivia.util.XMLOut;

public class MiviviaSchema {
    public Set packages=new Set("mivivia.util.schema.MiviviaPackage");
    public String xmlns="http://www.mivivia.org/mivivia/util/nmlschemaschema.nml";

    /**
     * Registers the jar's classes so toMiviviaClass can load them. If the URL or registration
     * fails, the classes already known are used.
     */
    public static MiviviaPackage toMiviviaPackage(String jarfile, String pkgname, String[] classNames) {
       
        try {
            URL u=new URL(jarfile);
            MiviviaSys.registerClassesFromJar(u);
        }catch (Exception e) { }

        // Runs even when the registration above failed.
        return toMiviviaPackage(pkgname,classNames);
    }

    /**
     * Names that toMiviviaClass cannot build return null and are dropped, so the package may hold
     * fewer classes than the names given; the rest keep array order.
     */
    public static MiviviaPackage toMiviviaPackage(String pkgname, String[] classNames) {
        MiviviaPackage ret=new MiviviaPackage(pkgname);
        for (int i=0; i<classNames.length; i++) {
            MiviviaClass nc=toMiviviaClass(pkgname,classNames[i]);
            if (nc!=null) ret.classes.addElement(nc);
        }
        return ret;
    }

    public static MiviviaClass toMiviviaClass(String pkgname, String sname) {
        MiviviaClass ret=new MiviviaClass(sname);
        try {
            // The class is loaded by its fully qualified name, and its superclass is recorded as
            // base unless it is Object.
            Class c=MiviviaSys.getClassFromJar(pkgname+"."+sname);
            Class sc=c.getSuperclass();
            if (!sc.getName().equals("java.lang.Object")) {
                ret.base=sc.getName();
            }
            // This needs an accessible no-argument constructor; the instance supplies each field's
            // initial value. Any exception in this block prints a message and makes the method
            // return null.
            Object o=c.newInstance();
            // Only fields declared here are read, so inherited fields appear only through base;
            // static and non-public fields are left out.
            Field[] flds=c.getDeclaredFields();
            for (int i=0; i<flds.length; i++) {
                int modif=flds[i].getModifiers();
                if (Modifier.isPublic(modif) && !Modifier.isStatic(modif)) {
                    Object fob=flds[i].get(o);
                    MiviviaField nf=new MiviviaField(flds[i].getName(),XMLOut.chopClass(flds[i].getType().getName()));
                    try {
                        // When the field starts as null, an instance of the field's type is built
                        // so its content class can be asked for. If that throws, as for a
                        // primitive or abstract type, elementType stays null and the field is
                        // still added.
                        if (fob==null) fob=flds[i].getType().newInstance();
                        if (fob instanceof ContentRestricted) 
                            nf.elementType=XMLOut.chopClass(((ContentRestricted)fob).getContentClassName());
                    } catch (Exception e) {
                    }
                    ret.fields.addElement(nf);
                }
            }
            return ret;
        } catch (Exception e) {
            System.out.println("Couldn't make "+pkgname+"."+sname+" "+e);
        }
        return null;
    }

    /**
     * Returns a Hashtable mapping each package name to another Hashtable of class name to
     * generated source text.
     */
    public static Hashtable toJavaSource(MiviviaSchema ns) {
        Hashtable<String,Hashtable<String,String>> pkg=new Hashtable<String,Hashtable<String,String>>();
        Vector v=ns.packages.getElements();
        for (int p=0; p<v.size(); p++) {
            MiviviaPackage np=(MiviviaPackage)v.elementAt(p);
            Hashtable<String,String> pc=new Hashtable<String,String>();
            pkg.put(np.getName(),pc);
            Vector cv=np.classes.getElements();
            for (int c=0; c<cv.size(); c++) {
                MiviviaClass nc=(MiviviaClass)cv.elementAt(c);
                StringBuffer js=new StringBuffer();
                // Example: Grid4DStructure with base Grid3DStructure and a double wsize field
                // gives "public class Grid4DStructure extends Grid3DStructure {" and "    public
                // double wsize;". desc and defaultValue are inserted verbatim.
                js.append("\n// New file :"+nc.getName()+".java\n");
                js.append("package "+np.getName()+";\n");
                js.append("\nimport mivivia.core.*;\n\n");
                if (nc.desc!=null) {
                    js.append("\n/** "+nc.desc+"\n");
                    js.append(" */\n");
                }
                js.append("public class "+nc.getName());
                if (nc.base!=null) js.append(" extends "+nc.base);
                js.append(" {\n");
                Vector fv=nc.fields.getElements();
                for (int f=0; f<fv.size(); f++) {
                    MiviviaField nf=(MiviviaField)fv.elementAt(f);
                    if (nf.desc!=null) {
                        js.append("\n    /** "+nf.desc+"\n");
                        js.append("     */\n");
                    }
                    js.append("    public "+nf.type+" "+nf.getName());
                    if (nf.defaultValue!=null) js.append(" = "+nf.defaultValue);
                    js.append(";\n");
                }
                js.append("}\n");
                // If two classes in one package share a name, the later one replaces the earlier.
                pc.put(nc.getName(),js.toString());
            }
        }
        return pkg;
    }

    /**
     * Returns null if the jar cannot be opened; otherwise the schema holds one package per package
     * name found among the class entries.
     */
    public static MiviviaSchema jarToSchema(String jarname) {
	MiviviaSchema ret=new MiviviaSchema();
	InputStream inf=null;
	JarInputStream jinf=null;
	try {
	    URL u=new URL(jarname);
	    inf=u.openStream();
	    jinf=new JarInputStream(inf);
	} catch (Exception e) {
	    System.out.println("jarToSchema couldn't open "+jarname + " "+e);
	    return null;
	}


        Hashtable<String,Vector<String>> packageNames=new Hashtable<String,Vector<String>>();
	try {
                Vector<String> v=new Vector<String>();
                ZipEntry ze;
                do {
                    ze=jinf.getNextEntry();
                    if (ze!=null) {
                        if (ze.getName().endsWith(".class")) {
                            // Strips the six-character ".class" suffix and turns slashes into
                            // dots: "a/b/C.class" becomes package "a.b" and simple name "C".
                            // Nested classes keep their "$" names as separate entries.
                            String zc=ze.getName().substring(0,ze.getName().length()-6);
                            zc=zc.replace('/','.');
                            // A class in the default package has no dot. Inside a do-while,
                            // continue jumps to the loop test, and since ze is non-null the scan
                            // goes on.
                            if (zc.lastIndexOf(".")<0) continue;
                            String sn=zc.substring(zc.lastIndexOf(".")+1);
                            String pkn=zc.substring(0,zc.lastIndexOf("."));
                            Vector<String> vh=packageNames.get(pkn);
                            if (vh==null) {
                                vh=new Vector<String>();
                                packageNames.put(pkn,vh);
                            }
                            vh.addElement(sn);
                            System.out.println("Found class "+pkn+" "+sn);
                        }
                    }
                } while (ze!=null);
                
   	
	} catch (Exception e) {
	    // A read error ends the scan, but the packages collected so far are still turned into
	    // schema entries.
	    System.out.println(e);
	    e.printStackTrace();
	}
        // Hashtable key order is unspecified, so the order of packages in the result is not fixed.
        java.util.Set s=packageNames.keySet();
        Iterator it=s.iterator();
        while (it.hasNext()) {
            String pn=(String)it.next();
            Vector<String> pv=packageNames.get(pn);
            String cns[]=((String[])pv.toArray(new String[0]));
            // Uses the two-argument overload, which does not call registerClassesFromJar.
            ret.packages.addElement(toMiviviaPackage(pn,cns));
        }
	return ret;
    }

    /**
     * Demo: builds a two-class schema by hand and prints it as XML, then reflects over four
     * classes of this package and prints that schema, and finally prints the Java source generated
     * for the hand-built schema.
     */
    public static void main(String arc[]) {
	MiviviaSchema ns=new MiviviaSchema();
	ns.xmlns="http://www.mivivia.org/mivivia.model.network.nml";
	MiviviaPackage np=new MiviviaPackage("mivivia.model.network");
	MiviviaClass nc=new MiviviaClass("Grid3DStructure");
	nc.desc="A PopulationStructure for a 3D mesh";
	nc.fields.addElement(new MiviviaField("xsize","int"));
	nc.fields.addElement(new MiviviaField("ysize","int"));
	nc.fields.addElement(new MiviviaField("zsize","int"));
	np.classes.addElement(nc);
	MiviviaClass nc2=new MiviviaClass("Grid4DStructure");
	nc2.base="Grid3DStructure";
	MiviviaField wf=new MiviviaField("wsize","double");
	wf.desc="The fourth dimension";
	nc2.fields.addElement(wf);
	np.classes.addElement(nc2);
	

	ns.packages.addElement(np);
	XMLOut.addKnownPackage("mivivia.util.schema");
	XMLOut.setUseSetName(true);
	System.out.println(XMLOut.toString(ns));

	XMLOut.addKnownPackage("java.lang");
	XMLOut.addKnownPackage("mivivia.core");

	MiviviaSchema ns2=new MiviviaSchema();
	String cnames[]={"MiviviaPackage","MiviviaField","MiviviaSchema","MiviviaClass"};
	MiviviaPackage np2=toMiviviaPackage("mivivia.util.schema",cnames);
	ns2.packages.add(np2);
	System.out.println("\n\nGenerating schema for neuromlschema");
	System.out.println(XMLOut.toString(ns2));

        // Source is generated from the hand-built schema ns, not from the reflected ns2.
        Hashtable jsrc=toJavaSource(ns);
        java.util.Set s=jsrc.keySet();
        Iterator i=s.iterator();
        while (i.hasNext()) {
            String pn=(String)i.next();
            Hashtable jsrcs=(Hashtable)jsrc.get(pn);
            Iterator js=jsrcs.keySet().iterator();
            while (js.hasNext()) {
                String cn=(String)js.next();
                String java=(String)jsrcs.get(cn);
                System.out.println("\n\nGenerating "+pn+"/"+cn+".java :-");
                System.out.println(java);
            }
        }
    }
}
