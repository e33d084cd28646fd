/*
 * Keeps a registry of model objects addressed by dotted path strings, along with the class
 * hierarchy and module descriptors of the classes named by MiviviaPkg.getClassList(). The
 * constructor installs the standard Unit table and then, through initialiseDerivedFrom, records
 * parent-to-child class links in derivedFrom, sorts loaded classes into class and interface
 * vectors, and creates one RefInterfaces per public ModuleRef-typed field. addReferences walks
 * public fields reflectively and enters Nameable collection elements under their paths, in tables
 * keyed by short class name; it then indexes every Ref by its target in the refered table. rename
 * moves every key under an old prefix and, through the private UpdateRefered, rewrites the target
 * names of references pointing at it, rebuilding TreeRef targets segment by segment from the
 * positions getReferedTreeRef finds. Lookups such as deRef try the exact key first and otherwise
 * take the first key ending with the wanted name.
 */
package mivivia.util;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import mivivia.MiviviaPkg;
import mivivia.core.ContentRestricted;
import mivivia.core.DValue;
import mivivia.core.ModuleRef;
import mivivia.core.Nameable;
import mivivia.core.Ref;
import mivivia.core.TreeRef;
import mivivia.core.Unit;
import mivivia.model.network.Attachment;
import mivivia.model.network.ElementRef;
import mivivia.model.network.Network;

public class Namespace {

    String name; // name of this namespace
    private boolean debug = false;
    /**
     * The outer key is a short class name such as "Unit", "Network" or "Population", and the inner
     * key is a dotted path. addRef fills one inner table for every mivivia class in an object's
     * superclass chain, so the same object can sit in several tables under the same key.
     */
    Hashtable<String, Hashtable<String, Object>> references = new Hashtable<String, Hashtable<String, Object>>(); // one hash table of references for each type.

    // storage for the classes hierarchy
    Hashtable<String, Vector<String>> derivedFrom = new Hashtable<String, Vector<String>>(); // how to say that  child derives from parent

    /**
     * The child vector is created on first use, and a child already listed under this parent is
     * not added again, so scanning classes that share ancestors leaves one entry per link.
     */
    public void addClass(String parent, String className) {
        Vector<String> v = derivedFrom.get(parent);
        if (v == null) {
            v = new Vector<String>();
            derivedFrom.put(parent, v);
        }
        if (!v.contains(className)) {
            v.addElement(className);
        }
    }

    /**
     * Depth-first: each direct child is appended before its own descendants, e.g. A->[B], B->[C]
     * gives [B, C]. A class reachable from parent by two routes, say through an interface it
     * declares and through a superclass that also declares it, is appended once per route.
     */
    void addDerivedFrom(Vector<String> ret, String parent) {
        Vector<String> v = derivedFrom.get(parent);
        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                String child = v.elementAt(i);
                ret.addElement(child);
                addDerivedFrom(ret, child);
            }
        }
    }

    /**
     * Returns a new vector on every call; it is empty when nothing has been recorded as deriving
     * from parent.
     */
    public Vector<String> getDerivedFrom(String parent) {
        Vector<String> ret = new Vector<String>();
        addDerivedFrom(ret, parent);
        return ret;
    }

    public void addParents(Class c) {

        if (c == null) {
            return;
        }

        // add the interfaces
        Class Interfaces[] = c.getInterfaces();
        int j = Interfaces.length;

        // getInterfaces reports only the interfaces c declares itself; inherited ones are reached
        // by the recursion on each interface and on the superclass.
        for (int i = 0; i < j; i++) {
            String string = Interfaces[i].getName();
            addClass(string, c.getName());
            addParents(Interfaces[i]); //	recurrent
        }

        // Interfaces and java.lang.Object have no superclass, which ends the upward walk.
        Class p = c.getSuperclass(); // who is the superclass of the current class
        if (p == null) {
            return;
        }
        String pname = p.getName();

        // if the superclass isn't Object we create a link
        if (!pname.equals("java.lang.Object")) {
            addClass(pname, c.getName());
            addParents(p); //	recurrent
        }
    }

    /**
     * Starts empty and is replaced by a copy one slot longer on every accepted add.
     */
    URL[] jarUrls = new URL[0]; // url of the jars

    /**
     * Copies the old array into a new one with one more slot and puts the URL last, but only when
     * alreayIn finds no entry with the same text ignoring case.
     */
    public void addJarUrl(URL jarurl) {
        if (!alreayIn(jarurl, jarUrls)) {
            int oldsize = jarUrls.length;
            URL[] oldUrls = jarUrls;
            jarUrls = new URL[oldsize + 1];
            System.arraycopy(oldUrls, 0, jarUrls, 0, oldsize);
            jarUrls[oldsize] = jarurl;
        }

    }

    /**
     * Linear scan over the string forms, stopping at the first match; an empty array gives false,
     * and "file:/A.jar" matches "FILE:/a.jar" because case is ignored.
     */
    public boolean alreayIn(URL jarurl, URL[] jarurlarray) {
        boolean in = false;
        int i = 0;
        while ((i < jarurlarray.length) && (!in)) {
            in = jarurlarray[i].toString().equalsIgnoreCase(jarurl.toString());
            i++;

        }
        return in;

    }

    /**
     * Unlike the URL overload this one does not check for an entry already present, and a
     * MalformedURLException from parsing the name is caught without being reported.
     */
    public void addJarUrl(String jarurlname) {
        int oldsize = jarUrls.length;
        URL[] oldUrls = jarUrls;
        jarUrls = new URL[oldsize + 1];
        System.arraycopy(oldUrls, 0, jarUrls, 0, oldsize);
        URL jarurl = null;

        try {
            jarurl = new URL(jarurlname);
        } catch (MalformedURLException eurl) {
        }
        if (jarurl != null) {
            jarUrls[oldsize] = jarurl;
        }
    }

    /**
     * Loads through Class.forName with the loader of this class; any Exception is printed and the
     * method returns null, so callers must test the result.
     */
    public Class createClass(String className) {
        Class classDefinition = null;

        try {
            classDefinition = Class.forName(className);
            if (debug) {
                System.out.println(" Namespace createClass " + className);
            }
        } catch (Exception e) {
            System.out.println(" Exception Namespace createClass " + className + " " + e);
        }

        return classDefinition;
    }

    /**
     * MiviviaSys.createClass is tried first, and failures including link errors fall through to
     * loading from the registered jars. Module references are collected only after all classes are
     * added.
     */
    public void initialiseDerivedFrom(String classes[]) {
        // Each name is tried on its own; an exception or a linkage error for one class leaves c
        // null and moves on rather than stopping the scan.
        for (int i = 0; i < classes.length; i++) {
            Class c = null;
            try {
                c = MiviviaSys.createClass(classes[i]);
                if (debug) {
                    System.out.println("initialiseDerivedFrom creates class " + classes[i]);
                }
            } catch (Exception e) {
            } catch (UnsatisfiedLinkError er) {
            } catch (NoClassDefFoundError ef) {
            }

            // MiviviaSys.getClassFromJar is the fallback when the first attempt returned null or
            // threw.
            if (c == null) {
                c = MiviviaSys.getClassFromJar(classes[i]);
            }

            // Only resolved classes get into ArrayClasses or ArrayInterfaces and into the
            // derivedFrom graph.
            if (c != null) {
                addClassToModules(c);
                addParents(c);
            }

        }




        // Here each name is resolved again through MiviviaSys.createClass alone, without the jar
        // fallback used above.
        getListModuleRef(classes);

    }

    /**
     * Debug dump of derivedFrom; parents come out in Hashtable enumeration order, which is
     * unspecified.
     */
    public void printDerivedFrom() {
        Enumeration keys = derivedFrom.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Vector v = derivedFrom.get(key);
            System.out.println("  " + key + " --> ");
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    System.out.println("    " + v.elementAt(i));
                }
            }
        }
    }
    // storage for lists items
    public Hashtable<String, Vector<ListInfo>> lists = new Hashtable<String, Vector<ListInfo>>();

    /**
     * Appends without checking for an equal entry, so walking the same object twice with
     * addReferences records each collection field twice.
     */
    public void addListInfo(String type, ListInfo li) {
        Vector<ListInfo> v = lists.get(type);
        if (v == null) {
            v = new Vector<ListInfo>();
            lists.put(type, v);
        }
        v.addElement(li);
    }

    /**
     * Returns the stored vector itself, or null when nothing was recorded for type.
     */
    public Vector<ListInfo> getListInfo(String type) {
        Vector<ListInfo> v = lists.get(type);
        return v;
    }

    /**
     * The Unit table goes in before initialiseDerivedFrom runs, and later addRef calls for Unit
     * objects merge into it, keeping any key it already holds.
     */
    public Namespace(String name) {
        this.name = name;
        // add the standard Unit references
        Hashtable unitRefs = Unit.getStandardUnits();
        references.put("Unit", unitRefs);

        initialiseDerivedFrom(MiviviaPkg.getClassList());
    }

    public String getName() {
        return name;
    }

    /**
     * Keeps the text after the last dot: "mivivia.core.Unit" gives "Unit", a nested name "a.B$C"
     * gives "B$C", and a name without a dot is returned as it is.
     */
    public static String getShortClassName(String className) {
        int index = className.lastIndexOf('.');
        if (index != -1) {
            return className.substring(index + 1);
        } else {
            return className;
        }
    }

    /**
     * Add the reference as a contained elements of this.namespace. This also
     * adds designated targets as members of their namespaces.
     *
     * @param pkg
     */
    public void addReferences(Object pkg) {
        Object root = pkg;
        if (pkg != null) {
            // Paths are registered first, starting from empty prefixes. The Ref pass must come
            // after it for two reasons: addRef drops the refered entry for every key it registers,
            // and getReferedTreeRef resolves TreeRef targets against the registered keys.
            addReferences("", "", pkg);

            RecurrentUpdateRef(root);
        }

    }

    /* Recurrent Search between all objects
     * For all fields in object,
     * registers every Ref found in the refered hash */
    private void RecurrentUpdateRef(Object o) {
        Field[] flds = o.getClass().getFields(); // watch out !!! fields need to be public !!


        for (int i = 0; i < flds.length; i++) {

            try {
                Object fob = flds[i].get(o); // Object contained the field
                if (fob != null) {

                    // These value types carry no references, so they are neither indexed nor
                    // walked further.
                    if ((!(fob instanceof String))
                            && (!(fob instanceof Integer))
                            && (!(fob instanceof Short))
                            && (!(fob instanceof Double))
                            && (!(fob instanceof DValue))
                            && (!(fob instanceof Boolean))
                            && (!(fob instanceof URL))) {

                        // The Ref test comes before the Set test, so an object that is both is
                        // treated only as a Ref.
                        if (fob instanceof mivivia.core.Ref) {
                            UpdateRefered("", ((mivivia.core.Ref) fob).getTargetName(), (mivivia.core.Ref) fob);

                        } else if (fob instanceof mivivia.core.Set) {
                            int k = ((mivivia.core.Set) fob).size();
                            for (int j = 0; j < k; j++) {

                                RecurrentUpdateRef(((mivivia.core.Set) fob).elementAt(j));


                            }

                        } else {

                            RecurrentUpdateRef(fob);

                        }

                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same walk as RecurrentUpdateRef, but each Ref whose target begins with OldName has that
     * prefix replaced by NewName; e.g. OldName "p.net." and NewName "p.n2." turn "p.net.pop1" into
     * "p.n2.pop1". The caller passes both names with a trailing dot so that a sibling such as
     * "p.network.x" is not matched.
     */
    private void RecurrentUpdateRefNetwork(Object o, String OldName, String NewName) {
        Field[] flds = o.getClass().getFields(); // watch out !!! fields need to be public !!


        for (int i = 0; i < flds.length; i++) {

            try {
                Object fob = flds[i].get(o); // Object contained the field
                if (fob != null) {

                    if ((!(fob instanceof String))
                            && (!(fob instanceof Integer))
                            && (!(fob instanceof Short))
                            && (!(fob instanceof Double))
                            && (!(fob instanceof DValue))
                            && (!(fob instanceof Boolean))
                            && (!(fob instanceof URL))) {

                        if (fob instanceof mivivia.core.Ref) {
                            String sample = ((mivivia.core.Ref) fob).getTargetName();
                            // A plain string prefix test; the remainder after OldName is kept and
                            // appended to NewName.
                            if (sample.startsWith(OldName)) {
                                sample = sample.substring(OldName.length());
                                ((mivivia.core.Ref) fob).setTargetName(NewName + sample);
                            }

                        } else if (fob instanceof mivivia.core.Set) {
                            int k = ((mivivia.core.Set) fob).size();
                            for (int j = 0; j < k; j++) {

                                RecurrentUpdateRefNetwork(((mivivia.core.Set) fob).elementAt(j), OldName, NewName);


                            }

                        } else {

                            RecurrentUpdateRefNetwork(fob, OldName, NewName);

                        }

                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Iterate over all the elements of the object o and add their namespaces.
     *
     * @param realPath
     * @param path
     * @param o
     */
    public void addReferences(String realPath, String path, Object o) {

        // Every recursive call appends the same segment to realPath and path, so they grow in step
        // from whatever the caller passes.
        Class c = o.getClass(); // who is this class

        Field[] flds = c.getFields(); // watch out !!! fields need to be public !!


        for (int i = 0; i < flds.length; i++) {

            try {
                Object fob = flds[i].get(o); // Object contained the field
                String fname = flds[i].getName(); // name of the field

                // For a collection field, one ListInfo records the owner object, its path and the
                // field name under the element type. The element type is the content class name
                // for a ContentRestricted collection and "java.lang.Object" otherwise. Each
                // Nameable element is registered and walked; with path "net.", field "pops" and an
                // element named "p1", the key is "net.pops.p1" and the walk continues with prefix
                // "net.pops.p1.". Elements that are not Nameable are skipped.
                if (fob instanceof Collection) {

                    String eltype = "java.lang.Object"; // the default general object.
                    Iterator it = ((Collection) fob).iterator();
                    if (fob instanceof ContentRestricted) {
                        eltype = ((ContentRestricted) fob).getContentClassName();
                    }

                    addListInfo(eltype, new ListInfo(o, realPath, fname));

                    // check all the content for extra references
                    while (it.hasNext()) {
                        Object el = it.next();
                        if (el instanceof Nameable) {
                            String elname = ((Nameable) el).getName();
                            addRef(path + fname + "." + elname, el);
                            addReferences(realPath + fname + "." + elname + ".", path + fname + "." + elname + ".", el);
                            if (debug) {
                                System.out.println("addReference " + realPath + fname + "." + elname + "." + " ,  " + path + fname + "." + elname + ".");
                            }
                        }
                    }

                } else if (fob instanceof Nameable) {
                    // only Nameables are supposed to live on their namespace

                    if (!(o instanceof mivivia.core.Pkg)) {
                        // An object held in a plain Nameable field is walked but not registered
                        // itself, so only collection elements get keys; fields that are neither
                        // collections nor Nameable are not walked.
                        addReferences(realPath + fname + ".", path + fname + ".", fob);
                    } else {
                        addReferences(realPath + fname + ".", path + fname + ".", fob);

                    }

                }

            } catch (Exception e) {
                // A failure on one field is printed and the walk goes on with the next field.
                System.out.println("Namespace.addreferences : " + e);
            }
        }
    }

    /**
     * rename is used to change all instances of oldkey root with newkey root
     * thus 'o' become 'n' and 'o.o2' will become 'n.o2'
     *
     * @param oldkey
     * @param newkey
     */
    public void rename(String oldkey, String newkey) {

        if (debug) {
            System.out.println("Namespace: Renaming " + oldkey + " as " + newkey);
        }

        // Length of the old prefix; the remainder of a matching key after it is appended to
        // newkey.
        int okl = oldkey.length();

        // First pass, per type table: the renamed copies are gathered in movedobjs and added with
        // putAll after the scan, so the scan only sees the original keys. A key matches when it
        // equals oldkey or starts with oldkey plus a dot, so renaming "a.net" to "a.n2" maps
        // "a.net.p1" to "a.n2.p1" and leaves "a.network" alone.
        Enumeration typeNames = references.keys();
        while (typeNames.hasMoreElements()) {
            Hashtable<String, Object> objs = references.get((String) typeNames.nextElement());
            Hashtable<String, Object> movedobjs = new Hashtable<String, Object>();

            // first pre-assemble the list of items to be added
            Enumeration refNames = objs.keys();
            while (refNames.hasMoreElements()) {
                String refname = (String) refNames.nextElement();
                if (// if it begins with oldkey.
                        (refname.compareTo(oldkey) == 0) || (refname.startsWith(oldkey + ".")) // or == oldkey
                        ) // then do the renaming, otherwise ignore
                {
                    Object theob = objs.get(refname);
                    String newstring = newkey + refname.substring(okl);
                    movedobjs.put(newstring, theob);
                    if (debug) {
                        System.out.println("Renaming " + refname + " as " + newstring);
                    }
                }
            }

            // now do the renames
            objs.putAll(movedobjs);
        }

        okl = oldkey.length();

        
        // Runs while old and new keys both exist: the private UpdateRefered looks up the Network
        // under the old name, so the old entries may only be removed afterwards.
        UpdateRefered(oldkey, newkey);

        // Second pass removes every key matched by the same rule as the first pass, leaving only
        // the renamed copies.
        Enumeration typeNames2 = references.keys();
        while (typeNames2.hasMoreElements()) {
            Hashtable<String, Object> objs = references.get((String) typeNames2.nextElement());

            //now remove the old entries from the hash table
            Enumeration refNames = objs.keys();
            while (refNames.hasMoreElements()) {
                String refname = (String) refNames.nextElement();
                if (// if it begins with oldkey.
                        (refname.compareTo(oldkey) == 0) || (refname.startsWith(oldkey + ".")) // or == oldkey
                        ) // then do the removal,
                {
                    objs.remove(refname);
                }
            }


        }
    }

    /**
     * Add a reference indexed by key.
     *
     * @param key
     * @param obj
     */
    public void addRef(String key, Object obj) {
        if (debug) {
            System.out.println(getName() + " adding reference to " + key);
        }
        // A null key registers nothing.
        if (key == null) {
            return;
        }

        // put a reference for the object in its namespace for each of its superclasses that also belong to mivivia
        // TODO: should really only include those classes that derive from ContentRestricted.
        Class sc = obj.getClass();

        // Climbs the superclass chain while the package name starts with "mivivia", registering
        // obj under key in the table named by each class's short name; it stops at the first class
        // outside those packages, and interfaces are not used. An existing key in a table is kept,
        // so the first object registered under a key wins. Two mivivia classes with the same short
        // name share one table.
        boolean doLoop = true;
        while (doLoop) {
            if (sc != null) {
                Package p = sc.getPackage();
                if (p.getName().startsWith("mivivia")) {
                    String className = getShortClassName(sc.getName());
                    if (references.containsKey(className)) {
                        Hashtable<String, Object> typeReference = (Hashtable<String, Object>) references.get(className);
                        if (!typeReference.containsKey(key)) {
                            typeReference.put(key, obj);
                        }
                    } else {
                        Hashtable<String, Object> typeReference = new Hashtable<String, Object>();
                        typeReference.put(key, obj);
                        references.put(className, typeReference);
                    }
                    sc = sc.getSuperclass();
                } else {
                    doLoop = false;

                }
            } else {
                doLoop = false;
            }
        }
        // Any Ref list indexed under this key is dropped; addReferences(Object) indexes Refs only
        // after all its addRef calls, so that walk does not lose them.
        Vector<Ref> v = (Vector<Ref>) refered.get(key);
        if (v != null) {
            refered.remove(key);
        }
    }

    /**
     * REmove a reference indexed by key.
     *
     * @param key
     * @param obj
     */
    public void removeRef(String key, Object obj) {

        // remove the reference for the object from its namespace for each of its superclasses that also belong to mivivia
        Class sc = null;


        // Walks the same superclass chain as addRef, also stopping at a class with no package, and
        // removes key from each table found. obj only supplies the class, and tables left empty
        // stay in references.
        sc = obj.getClass();

        boolean doLoop = true;
        while (doLoop) {
            if (sc != null) {

                Package p = sc.getPackage();
                if (p != null) {

                    if (p.getName().startsWith("mivivia")) {
                        String className = getShortClassName(sc.getName());
                        if (references.containsKey(className)) {
                            Hashtable<String, Object> typeReference = (Hashtable<String, Object>) references.get(className);
                            typeReference.remove(key);
                        }
                        sc = sc.getSuperclass();
                    } else {
                        doLoop = false;

                    }
                } else {
                    doLoop = false;

                }
            } else {
                doLoop = false;
            }
        }

    }

    /**
     * An exact key wins. Otherwise the first key, in Hashtable order, whose text ends with key is
     * used, so "p1" finds "net.pops.p1" but could equally find "net.pops.xp1" when both exist. A
     * null key gives null.
     */
    private Object lookupRef(String key, Hashtable<String, Object> typeRefs) {
        Object target = null;
        if (key == null) {
            return null;

        } else if (!typeRefs.containsKey(key)) {
            boolean foundOne = false;
            Enumeration keys = typeRefs.keys();
            while (keys.hasMoreElements()) {
                String aKey = (String) keys.nextElement();


                if ((aKey.endsWith(key)) && (typeRefs.containsKey(aKey))) {
                    {
                        target = typeRefs.get(aKey);
                        foundOne = true;
                    }
                }
                if (foundOne) {
                    break;
                }
            }

        } else {
            target = typeRefs.get(key);
        }

        return target;
    }

    /**
     * Returns key itself when the table holds it and null otherwise; unlike lookupRef there is no
     * suffix matching.
     */
    private String lookupRefKey(String key, Hashtable<String, Object> typeRefs) {
        String target = null;
        if (key == null) {
            return null;
        } else if (typeRefs.containsKey(key)) {

            Enumeration keys = typeRefs.keys();
            while (keys.hasMoreElements()) {
                String aKey = (String) keys.nextElement();
                if ((aKey.compareTo(key)) == 0) {
                    target = key;
                    break;
                }
            }

        }
        return target;
    }

    /**
     * The table is chosen by the reference's content class name, falling back to "Object" for
     * other references. Since addRef names tables by short class name, a content class name only
     * finds a table when written in that short form. Returns null when no table exists or
     * lookupRef finds nothing.
     */
    public Object deRef(mivivia.core.Reference ref) {
        Object target = null;
        // dereference useing the typeInfo from ref as a hash table.


        String type = "Object";

        // get the type from the reference
        if (ref instanceof ContentRestricted) {
            type = ((ContentRestricted) ref).getContentClassName();
        }

        // extract the hash table of references for that class
        Hashtable<String, Object> typeReference = (Hashtable<String, Object>) references.get(type);

        if (typeReference != null) {

            String name = ref.getTargetName();
            target = lookupRef(name, typeReference);
        }

        return target;
    }

    /**
     * Sets the target name to the result of lookupRefKey: unchanged when that exact key is
     * registered for the type, and null when it is not. Nothing changes when the type has no table
     * or the content class name is null.
     */
    public void deRef(mivivia.core.Reference ref, String key) {
        String target = null;
        String type = "Object";

        // get the type from the reference
        if (ref instanceof ContentRestricted) {
            type = ((ContentRestricted) ref).getContentClassName();
        }

        if (type == null) {
            return;
        }

        // extract the hash table of references for that class
        Hashtable<String, Object> typeReference = (Hashtable<String, Object>) references.get(type);

        if (typeReference != null) {

            String name = ref.getTargetName();
            target = lookupRefKey(name, typeReference);
            ref.setTargetName(target);
        }

    }

    /**
     * Returns the live table, so changes made by callers affect every later lookup.
     */
    public Hashtable<String, Hashtable<String, Object>> getReferences() {
        return references;
    }

    /**
     * ArrayClasses and ArrayInterfaces are filled by addClassToModules. ArrayNameModule and
     * ArrayModuleRef are parallel: the name at index i belongs to the RefInterfaces at index i,
     * and setModuleRef and UpdateRefInterfaces rely on indexOf to find the slot.
     */
    Vector<Class> ArrayClasses = new Vector<Class>(1, 1);
    Vector<Class> ArrayInterfaces = new Vector<Class>(1, 1);
    Vector<Object> ArrayModuleRef = new Vector<Object>(1, 1);	// contains only objects of type RefInterfaces
    Vector<String> ArrayNameModule = new Vector<String>(1, 1);	// reference to moduleRef

    /**
     * Returns null for an unknown module. Otherwise the module's SuperClass and Interfaces names
     * are resolved through MiviviaSys.classLoader.getLoadedClass. A class from ArrayClasses is
     * kept when it is assignable to the superclass, if one is named, and to every listed
     * interface; an interface name that did not resolve excludes every class. With no superclass
     * and no interfaces, every class in ArrayClasses is returned.
     */
    public Vector<Class> getModuleClasses(String NameOfModule) {
        Vector<Class> InModule = new Vector<Class>(1, 1);
        int i;
        int j = ArrayClasses.size();
        int k = -1;
        if (!ArrayNameModule.contains(NameOfModule)) {
            return null;
        }
        RefInterfaces theStuff = (RefInterfaces) ArrayModuleRef.elementAt(ArrayNameModule.indexOf(NameOfModule));
        String SuperClass = theStuff.SuperClass;

        String Interfaces[] = theStuff.Interfaces.getData();
        int l = (Interfaces != null) ? Interfaces.length : 0;
        Class _Super = (SuperClass != null) ? MiviviaSys.classLoader.getLoadedClass(SuperClass) : null;
        Class _Inter[] = new Class[l];
        for (i = 0; i < l; i++) {
            try {
                // k runs in step with i, so each resolved interface lands at the same index as its
                // name.
                k++;
                _Inter[k] = MiviviaSys.classLoader.getLoadedClass(Interfaces[k]);
            } catch (Exception E0) {
            }
        }

        for (i = 0; i < j; i++) {
            try {
                Class O = (Class) ArrayClasses.elementAt(i);
                boolean MayBe = true;
                if (_Super != null) {
                    MayBe &= _Super.isAssignableFrom(O);
                }
                // The loop ends at the first interface check that fails.
                for (k = 0; ((MayBe) && (k < l)); k++) {
                    MayBe = (_Inter[k] != null) ? (_Inter[k].isAssignableFrom(O)) : false;
                }
                if (MayBe) {
                    InModule.add(O);
                }
            } catch (Exception E0) {
            }
        }
        return InModule;
    }

    /* Add a Class in the list */
    protected void addClassToModules(Class myClass) {
        if (myClass == null) {
            return;
        }
        if (myClass.isInterface()) {
            if (!ArrayInterfaces.contains(myClass)) {
                ArrayInterfaces.add(myClass);
            }
        } else {
            if (!ArrayClasses.contains(myClass)) {
                ArrayClasses.add(myClass);
            }
        }
    }

    /* Get from the staticField ModuleRef the RefInterfaces that belong to Module */
    protected void getListModuleRef(String classes[]) {
        //	we try to find all of the modules
        for (int i = 0; i < classes.length; i++) {
            Class cls = null;
            try {
                cls = MiviviaSys.createClass(classes[i]); // try to create it
                if ((cls != null) && (!ModuleRef.class.isAssignableFrom(cls))) { // analyse the field for ModuleRef
                    Field[] fields = cls.getFields();
                    if (fields != null) {
                        for (int j = 0; j < fields.length; j++) {
                            if (ModuleRef.class.isAssignableFrom(fields[j].getType())) {
                                String className = cls.getName();
                                String fieldName = fields[j].getName();
                                String muche = className + "." + fieldName;

                                if (!ArrayNameModule.contains(muche)) {
                                    ArrayNameModule.addElement(muche);
                                    RefInterfaces thatRef = new RefInterfaces(muche); // birth of a new RefInterfaces
                                    ArrayModuleRef.addElement(thatRef);
                                }
                            }
                        }
                    }
                }
            } catch (Exception E0) {
            } catch (java.lang.UnsatisfiedLinkError UE) {
            } catch (NoClassDefFoundError N) {
            };
        }
    }

    /* It send the ModuleRef
     * That gives you the interfaces that belongs to Module */
    public Vector<Object> getModuleRef() {
        return ArrayModuleRef;
    }

    /* update the interfaces of ArrayModuleRef with myVec if the element belongs to ArrayNameModule....*/
    public void setModuleRef(Vector<Object> myVec) {
        for (int i = 0; i < myVec.size(); i++) {
            try {
                RefInterfaces A = (RefInterfaces) (myVec.elementAt(i));
                if (ArrayNameModule.contains(A.getName())) {
                    RefInterfaces B = new RefInterfaces(A.getName());
                    B.editorInfo = A.editorInfo;
                    B.SuperClass = A.SuperClass;
                    B.Interfaces = A.Interfaces;
                    ArrayModuleRef.setElementAt(B, ArrayNameModule.indexOf(A.getName()));
                } else {
                    System.out.println("Unrecognized ModuleRef " + A.getName());
                }
            } catch (Exception E0) {
            }
        }

    }

    /*sends the list of Classes */
    public Vector<Class> getArrayClasses() {
        return ArrayClasses;
    }

    /*sends the list of Interfaces*/
    public Vector<Class> getArrayInterfaces() {
        return ArrayInterfaces;
    }

    /**
     * Copies the class names into a vector and sorts them in String natural order, where uppercase
     * sorts before lowercase. Returns them as an array of the same length.
     */
    public String[] getListClasses() {
        Vector<String> v = new Vector<String>(1, 1);
        String thing[] = new String[ArrayClasses.size()];
        for (int i = 0; i < thing.length; i++) {
            v.addElement(((Class) ArrayClasses.elementAt(i)).getName());
        }
        java.util.Collections.sort(v);
        for (int i = 0; i < thing.length; i++) {
            thing[i] = (String) v.elementAt(i);
        }
        return thing;
    }

    /**
     * Same as getListClasses, applied to the interfaces.
     */
    public String[] getListInterfaces() {
        Vector<String> v = new Vector<String>(1, 1);
        String thing[] = new String[ArrayInterfaces.size()];
        for (int i = 0; i < thing.length; i++) {
            v.addElement(((Class) ArrayInterfaces.elementAt(i)).getName());
        }
        java.util.Collections.sort(v);
        for (int i = 0; i < thing.length; i++) {
            thing[i] = (String) v.elementAt(i);
        }
        return thing;
    }

    // ref : Module - Name
    public void UpdateRefInterfaces(String Much, RefInterfaces Truc) {
        if (ArrayNameModule.contains(Much)) {
            ArrayModuleRef.setElementAt(Truc, ArrayNameModule.indexOf(Much));
        }
    }
    // record refered
    Hashtable<String, Vector<Ref>> refered = new Hashtable<String, Vector<Ref>>();
 
    /**
     * refered maps a registry key to the Refs pointing at it. This adds the TreeRef to the vector
     * of every key getReferedTreeRef returns for NewName, creating vectors as needed and never
     * listing the same reference twice under one key. A null or empty name adds nothing.
     */
    public void AddTreeRefered(String NewName, Ref myReference) {

        if ((NewName != null) && (NewName.compareTo("") != 0)) {

            Hashtable<Integer, String> new_ = getReferedTreeRef((TreeRef) myReference, NewName);

            Enumeration keys = new_.keys();


            // Adding To Hash...
            while (keys.hasMoreElements()) {
                Integer k = (Integer) keys.nextElement();
                String k2 = new_.get(k);
                Vector<Ref> v = new Vector<Ref>();
                if (!refered.containsKey(k2)) {
                    refered.put(k2, v);

                } else {
                    v = refered.get(k2);

                }


                if (!v.contains(myReference)) {


                    v.add(myReference);

                }
            }

            }
    }

    /**
     * Moves a reference in refered from the keys of its old target to those of its new one. A
     * TreeRef is listed under every segment key getReferedTreeRef finds for each name; a vector
     * emptied by the removal is dropped, and a null or empty name skips that half. Any other Ref
     * is listed under its full target name, and a null NewName only removes it. RecurrentUpdateRef
     * passes an empty OldName for a first registration.
     */
    public void UpdateRefered(String OldName, String NewName, Ref myReference) {
		
        if (myReference instanceof TreeRef) {
            if ((OldName != null) && (OldName.compareTo("") != 0)){
                Hashtable<Integer, String> old = getReferedTreeRef((TreeRef) myReference, OldName);

                Enumeration keys = old.keys();

                // Clean the REFERED
                //---------------------------------------------------------------------------------------------------------
                while (keys.hasMoreElements()) {
                    Integer k = (Integer) keys.nextElement();
                    String k2 = (String) old.get(k);
                    Vector<Ref> v = (Vector<Ref>) refered.get(k2);
                    // An old segment key that is missing from refered is skipped.
                    if (v == null) {
                        continue;
                    }
                    if (v.contains(myReference)) {
                        v.remove(myReference);

                    }
                    if (v.size() == 0) {
                        refered.remove(k2);
                    }

                }
                //---------------------------------------------------------------------------------------------------------
            }
            if ((NewName != null) && (NewName.compareTo("") != 0)) {
                Hashtable<Integer, String> new_ = getReferedTreeRef((TreeRef) myReference, NewName);

                Enumeration keys = new_.keys();


                // Adding To Hash...
                while (keys.hasMoreElements()) {
                    Integer k = (Integer) keys.nextElement();
                    String k2 = new_.get(k);
                    // A fresh vector is stored only for a key not seen yet; an existing vector is
                    // reused so other references listed there are kept.
                    Vector<Ref> v = new Vector<Ref>();
                    if (!refered.containsKey(k2)) {
                        refered.put(k2, v);

                    } else {
                        v = refered.get(k2);

                    }


                    if (!v.contains(myReference)) {


                        v.add(myReference);

                    }
                }

            }


        } else {
            if (OldName != null && (refered.containsKey(OldName))) {
                Vector<Ref> v = refered.get(OldName);
                v.remove(myReference);
                if (v.size() == 0) {
                    refered.remove(OldName);
                }
            }
            if (NewName == null) {
                return;
            }
            Vector<Ref> v = new Vector<Ref>();
            if (!refered.containsKey(NewName)) {
                refered.put(NewName, v);

            } else {
                v = refered.get(NewName);

            }
            if (!v.contains(myReference)) {


                v.add(myReference);

            }
        }
    }

    /**
     * Called by rename while both old and new keys are registered, and the Refs pointing exactly
     * at OldName are fetched first. If OldName resolves, through lookupRef with its suffix
     * fallback, to a Network, every Ref inside that network targeting OldName plus a dot is
     * rewritten, and refered keys under that prefix move to the new prefix. Then each fetched Ref
     * is retargeted: a plain Ref to NewName, a TreeRef by rebuilding its target.
     */
    private void UpdateRefered(String OldName, String NewName) {
        
        Vector<Ref> v = refered.get(OldName);
        String BranNewName = null;
        String RealOldName = null;
        String OldRef = OldName.substring(OldName.lastIndexOf('.') + 1);
        // Last segment of the new name, e.g. "n2" from "pkg.root.n2"; it is the only part of
        // NewName written into a TreeRef target.
        String TreeRefNewName = NewName.substring(NewName.lastIndexOf('.') + 1);
        Network net = null;
        if (references.get("Network") != null) {
            net = (Network) lookupRef(OldName, references.get("Network"));
        }
        if (net != null) {

            RecurrentUpdateRefNetwork(net, OldName + ".", NewName + ".");

            Enumeration keys = refered.keys();
            int OldNameLength = OldName.length();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                Vector<Ref> v1 = refered.get(key);

                if (key.startsWith(OldName + ".")) {
                    refered.put(NewName + key.substring(OldNameLength), v1);
                    refered.remove(key);
                    

                }

            }

        }

        if (v == null) {
            return;
        }



        int j = v.size();
        for (int i = 0; i < j; i++) {
            Ref myRef = (Ref) v.elementAt(0);
            if (myRef instanceof TreeRef) {

                BranNewName = new String();
                RealOldName = myRef.getTargetName();
                // order maps 1-based segment positions of the target to registry keys. Segments
                // between recorded positions are copied unchanged, and a recorded segment whose
                // key equals OldName is replaced by TreeRefNewName. For target
                // "s1.s2.s3.s4.s5.s6.s7" with order {6: OldName, 7: other} and new last segment
                // "t6", the first position has diff 6, so five segments are copied. Then s6
                // becomes "t6." and s7 is copied, giving "s1.s2.s3.s4.s5.t6.s7".
                Hashtable<Integer, String> order = getReferedTreeRef((TreeRef) myRef, myRef.getTargetName());
                Enumeration keys = order.keys();
                //Hashtable Index
                //---------------------------------------------------------------------------------------------------------------
                Integer k_new = null;
                Integer k_old = null;
                Vector<Integer> myVector = new Vector<Integer>();
                while (keys.hasMoreElements()) {
                    k_new = (Integer) keys.nextElement();
                    myVector.add(k_new);
                    
                }
                Collections.sort(myVector);

                for (int x = 0; x < myVector.size(); x++) {
                    k_new = (Integer) myVector.get(x);
                    int diff;

                    // The first recorded position counts from the start of the name and later ones
                    // from the previous position, so diff - 1 is the number of segments to copy
                    // before the one being handled.
                    if (k_old == null) {
                        diff = k_new.intValue();

                    } else {

                        diff = k_new.intValue() - k_old.intValue();

                    }

                    for (int m = 0; m < diff - 1; m++) {
                        BranNewName = BranNewName + RealOldName.substring(0, RealOldName.indexOf('.')) + ".";
                        RealOldName = RealOldName.substring(RealOldName.indexOf('.') + 1);


                    }
                    int n = RealOldName.indexOf('.');
                    if ((OldName.compareTo((String) order.get(k_new)) == 0)) {
                        BranNewName = BranNewName + TreeRefNewName;
                        if (n > 0) {
                            BranNewName = BranNewName + ".";

                            RealOldName = RealOldName.substring(n + 1);
                        }
                    } else {
                        if (n > 0) {

                            BranNewName = BranNewName + RealOldName.substring(0, n + 1);
                            RealOldName = RealOldName.substring(n + 1);
                        } else {
                            BranNewName = BranNewName + RealOldName;
                            RealOldName = "";
                        }
                        //-----------------------------------------------------------------------------------------------------------
                    }


                    k_old = k_new;
                }
				// The rebuilt name replaces the TreeRef's target.
				myRef.setTargetName(BranNewName);
			} else {
				myRef.setTargetName(NewName);
                
			}
			
		}


	}
	
	/**
	 * Maps 1-based segment positions of Name to registry keys. The first four segments form the
	 * network key looked up in the Network table, and candidate keys must start with those four
	 * segments plus a dot; the fifth segment is skipped, and matching starts at position 6. Name
	 * therefore needs at least six dot-separated segments, or a substring call throws
	 * StringIndexOutOfBoundsException; an empty name gives an empty table. getLeaves and getNodes
	 * supply the names of the tables in references to search.
	 */
	public Hashtable<Integer,String> getReferedTreeRef( TreeRef myReference , String Name ){
		boolean finished = false;
		Vector<String> leaves = (Vector<String>)myReference.getLeaves();
		Vector<String> nodes = (Vector<String>)myReference.getNodes();
		myReference.getElements();
		Hashtable<Integer,String> HashRef = new Hashtable<Integer, String>();
		int lsize = leaves.size();
		int nsize = nodes.size();
		String NetworkRoot = new String();
		String PkgNetwork;
		String CurrentRoot;
		String muche ;
		if ( Name.compareTo("") == 0 ){
                    return new Hashtable<Integer,String>();
                }
		CurrentRoot = Name;

                // PACKAGE < Root > <POPULATION> <POPULATION> < NETWORK > <NETWORK> <POPULATION>
                //                                                                 ^----- 6 ------how to start

                  NetworkRoot = CurrentRoot.substring(0, CurrentRoot.indexOf('.')) + '.' ;
                  CurrentRoot = CurrentRoot.substring(CurrentRoot.indexOf('.') + 1);
                  NetworkRoot = NetworkRoot + CurrentRoot.substring(0, CurrentRoot.indexOf('.')) + '.';
                  CurrentRoot = CurrentRoot.substring(CurrentRoot.indexOf('.') + 1);
                  NetworkRoot = NetworkRoot + CurrentRoot.substring(0, CurrentRoot.indexOf('.')) + '.';
                  CurrentRoot = CurrentRoot.substring(CurrentRoot.indexOf('.') + 1);
                  NetworkRoot = NetworkRoot + CurrentRoot.substring(0, CurrentRoot.indexOf('.')) ;
                  
                  PkgNetwork = NetworkRoot + '.';
                  CurrentRoot = CurrentRoot.substring(CurrentRoot.indexOf('.') + 1);
                  Network n = (Network)lookupRef(NetworkRoot, (Hashtable<String, Object>)references.get("Network")) ;
                  
                  NetworkRoot = NetworkRoot + '.';
                  
				  NetworkRoot = NetworkRoot + CurrentRoot.substring(0, CurrentRoot.indexOf('.')) + '.' ;
                  CurrentRoot = CurrentRoot.substring(CurrentRoot.indexOf('.') + 1);

				 // Position of the segment now at the front of CurrentRoot; it goes up by one per
				 // pass as that segment is cut off.
				 int nbPoints = 6;
				 Object element;
				 boolean last;
				 while (!finished)
				 {
					
					// For the last segment, leaf tables are searched first; the first key in table
					// order that lies under the network prefix and ends with a dot plus that
					// segment is recorded and returned.
					last = (CurrentRoot.lastIndexOf('.') == -1);
					if(last)
					{
						for(int i = 0; i< lsize; i++){
							Hashtable<String,Object> temp = (Hashtable<String,Object>)getReferences().get((leaves.elementAt(i)));
							if(temp!=null)
							{
								Enumeration keys = temp.keys();
								while (keys.hasMoreElements()) 
								{
									String k = (String) keys.nextElement();
									element    = temp.get(k);
                                                                        
									if (k.startsWith(PkgNetwork) && k.endsWith('.'+CurrentRoot))
									{
										HashRef.put( new Integer(nbPoints),k);
										return HashRef;
									}
							     }
		  					  }
					     }
					}
					
                                    // muche is a dot plus the current segment. Node tables are
                                    // searched until one key under the network prefix ends with
                                    // it, and that key is recorded at this position. Its value is
                                    // cast to ElementRef, and the Network named by its
                                    // elementClass target is looked up. A node match on the last
                                    // segment also ends the method, and a segment with no match
                                    // leaves its position absent.
                                    if(last)
                                    {muche = '.'+CurrentRoot;}
                                    else
                                    { muche = '.'+CurrentRoot.substring(0, CurrentRoot.indexOf('.'));}

                                        boolean Found2 = false;
                             
                                        for(int i = 0; (i< nsize) && (!Found2); i++){
                                             Hashtable<String,Object> temp = (Hashtable<String,Object>)getReferences().get((nodes.elementAt(i)));
                                             if(temp!=null)
                                             {
                                                 Enumeration keys = temp.keys();
                                                 while (keys.hasMoreElements() && !Found2) {
                                                                String k = (String) keys.nextElement();
                                                                element    = temp.get(k);

                                                                if (k.startsWith(PkgNetwork) && k.endsWith(muche))
                                                                {
                                                                	ElementRef elref = (ElementRef)element;
                                                                	n = (Network)lookupRef( elref.elementClass.getTargetName(), (Hashtable<String, Object>)references.get("Network"));
                                                                    HashRef.put(new Integer(nbPoints),k);
                                                                    if (last) return HashRef;
                                                                    Found2 = true;
                                                                }
                                                 }
                                              }

                                        }

					// Once no dot is left, the last segment has been handled and the positions
					// found so far are returned; as CurrentRoot loses one segment per pass, the
					// loop reaches this point after the last segment.
					if (CurrentRoot.indexOf('.') == -1 )
                        {
							return HashRef;
						}
                                            nbPoints++;
						CurrentRoot = CurrentRoot.substring(CurrentRoot.indexOf('.') + 1);
				 }
		return null;
	}
	
	/**
	 * Takes the key at the highest recorded position, the deepest segment matched, and looks it up
	 * in the Population table with lookupRef; the result is returned only if it is a
	 * mivivia.model.network.Population. When no position was recorded the key is null and the
	 * result is null.
	 */
	public Object getPopRef( TreeRef myReference ){
		int MaxKey = -1;	
		Object o = null;
		int CurrentKey ;
		Hashtable<Integer,String> muche = getReferedTreeRef( myReference , myReference.getTargetName());
		
		Enumeration keys = muche.keys();
		while (keys.hasMoreElements()) {
			Integer k = (Integer)keys.nextElement();
			CurrentKey = k.intValue();
			if(CurrentKey > MaxKey){
				MaxKey = CurrentKey;
				o = muche.get(k);
			}
		}
                o = lookupRef( (String)o , (Hashtable<String, Object>)references.get("Population"));
		if (o instanceof mivivia.model.network.Population){
			return (mivivia.model.network.Population)o;
		}else
		{
			return null;
		}
	}
	
	/**
	 * Scans the values in the Attachment table and returns the first, in table order, whose source
	 * is this very TreeRef object, compared by identity; null when there is no Attachment table or
	 * no match. Every value reached is cast to Attachment.
	 */
	public Attachment lookAttachment( TreeRef myReference ){

            Hashtable<String, Object> typeRefs = (Hashtable<String, Object>) references.get("Attachment");
            if (typeRefs == null) {
                return null;
            }
            mivivia.model.network.Attachment aKey;
            Enumeration elements = typeRefs.elements();
            while (elements.hasMoreElements()) {
                aKey = (mivivia.model.network.Attachment) elements.nextElement();

                if (myReference == aKey.source) {
                    return aKey;
                }
            }
        return null;
	}

        /**
     * returns Vector<references> refered by the key
     */
    public Vector<Ref> getReferedHash(String key) {
        return refered.get(key);
    }

    /**
     * returns an Enumeration of the references stored for the given type
     * @param type
     */
    public Enumeration getReferences(String type) {

        Hashtable<String, Object> muche = null;
        if (references != null) {
            muche = (Hashtable<String, Object>) references.get(type);
            // An unknown type yields an empty enumeration.
            if (muche == null) {
                return new Hashtable<String, Object>().elements();
            }
            // Enumerates the registered objects themselves, not their path keys.
            return muche.elements();
        }

        return null;
    }
    
    
}
