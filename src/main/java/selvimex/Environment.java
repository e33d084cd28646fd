package selvimex;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import mivivia.MiviviaPkg;
import mivivia.core.Nameable;
import mivivia.core.Pkg;
import mivivia.core.Set;
import mivivia.util.ListInfo;
import mivivia.util.Namespace;
import mivivia.util.MiviviaSys;

/**
 * Environment has various information that may be needed by the various
 * editing panels:
 *
 *      The namespace
 *      The top object (ie Mivivia Pkg)
 *      ImageUtils
 *
 */
public class Environment {

    Namespace ns;
    MiviviaPkg topObject;
    ImageUtils img;

    public Environment(Namespace ns, MiviviaPkg top, ImageUtils img) {
        this.ns = ns;
        this.topObject = top;
        this.img = img;
        buildAppropriatePackages();
    }

    public Namespace getNamespace() {
        return ns;
    }

    public void setNamespace(Namespace ns) {
        this.ns = ns;
    }

    public MiviviaPkg getTopObject() {
        return topObject;
    }

    public void setTopObject(MiviviaPkg t) {
        topObject = t;
    }

    public ImageUtils getImageLoader() {
        return img;
    }

    public void setImageLoader(ImageUtils iu) {
        img = iu;
    }

    Hashtable apprPkg = new Hashtable();

    void buildAppropriatePackages() {
        apprPkg.put("mivivia.core.Model", new PkgField("MiviviaPkg", "models","mivivia.core.Model"));
        apprPkg.put("mivivia.core.Module", new PkgField("MiviviaPkg", "modules","mivivia.core.Module"));
        apprPkg.put("mivivia.model.cell.AbstractNeuron", new PkgField("CellPkg", "neurons", "mivivia.model.cell.AbstractNeuron"));
        apprPkg.put("mivivia.model.network.Population", new PkgField("Network", "populations", "mivivia.model.network.Population"));
    }

    /**
     * Walks up the superclass chain until a registered class matches, stopping before
     * java.lang.Object. Returns null for unknown short names.
     */
    PkgField getAppropriatePkg(String type) {
        Class c = MiviviaSys.getClassFromShortName(type);
        PkgField ret = null;
        if (c != null) {
            do {
                ret = (PkgField) apprPkg.get(c.getName());
                if (ret == null) {
                    c = c.getSuperclass();
                    if (c.getName().equals("java.lang.Object")) {
                        c = null;
                    }
                }                
            } while ((ret == null) && (c != null));
            
            return ret;
        }

        return ret;
    }

    /**
     * Add a new object to the namespace.
     *
     * The logic behind this routine is as follows:
     *      here are the object types currently assumed :
     *          Model package can have many 'Packages'
     *          Channels, Synapses, Neurons etc must be under specific packages
     *                  the namespace.get(type) should return Vector with
     *                      Neuron.channels, etc.
     *                      This is for browsing
     *          BUT when adding, we need to be able to find which is deepest
     *              package to add the new object to. The logic currently
     *              takes the longest path.
     *                   
     */
    public String addNewObject(String type, String pathOfReferrer, String baseName) {
        Object newo = MiviviaSys.makeMiviviaObject(type);
        return addNewObject(type, pathOfReferrer, newo, baseName);
    }

    /**
     * Puts the object in the list with the longest path, or in a new package if no list exists
     * yet, and returns its full reference path; returns null, without adding it, when no package
     * takes the type or the list field can't be read.
     */
    public String addNewObject(String type, String pathOfReferrer, Object newo, String baseName) {
        System.out.println("Add new object "+type+" from "+pathOfReferrer+ " not yet debugged");
        Vector lists = ns.getListInfo(type);
        ListInfo li = null;
        Set newlists = null;
        String newname = baseName;
        String ref = null;
        if (lists == null) {
            PkgField p = getAppropriatePkg(type);
            if (p != null) {
                Object newp = (Object) MiviviaSys.makeMiviviaObject(p.pkgName);
                Pkg newpkg = (Pkg) newp;
                // The package is named after its type plus the current model count, e.g.
                // "CellPkg2" when two models exist.
                newpkg.setName(p.pkgName + topObject.models.getElements().size());
                li = new ListInfo(newp, "models", p.fieldName);
                ns.addListInfo(type, li);
                topObject.models.addElement(newp);
                try {
                    Field newlistf = newp.getClass().getField(p.fieldName);
                    newlists = (Set) newlistf.get(newp);
                } catch (Exception e) {
                  System.out.println("Env.addNewObject exception "+e);
                }
            }
        } else {
            int found = 0;
            int bestmatch = 0;
            for (int i = 0; i < lists.size(); i++) {
                li = (ListInfo) lists.elementAt(i);
                // Longest path wins; ties keep the earlier list.
                if (li.getPath().length() > bestmatch) {
                    bestmatch = li.getPath().length();
                    found = i;
                }
            }
            li = (ListInfo) lists.elementAt(found);
            Object thePkg = li.getOwner();
            try {
                Field newlistf = thePkg.getClass().getField(li.getFieldName());
                newlists = (Set) newlistf.get(thePkg);
            } catch (Exception e) {
              System.out.println("Env.addNewObject exception "+e);
            }
        }
        // An empty base name falls back to the type name.
        if (newname.length() == 0) {
            newname = type;
        }
        if (newlists == null)
            return null;
        // The suffix is the list's size before adding, e.g. "Neuron3" for a list of three. Names
        // can repeat if elements were removed earlier.
        newname = newname + newlists.getElements().size();
        if (newo instanceof Nameable)
            ((Nameable) newo).setName(newname);
        newlists.addElement(newo);
        ref = li.getPath() + "." + li.getFieldName() + "." + newname;
        getNamespace().addRef(ref, newo);
        return ref;
    }
}
