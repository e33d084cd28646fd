/*
 * Replaces or creates a Module from a jar file the user picks. editObject opens a file chooser and
 * loads the jar through ModuleLoader, reading its Icon, Doc and ModuleClass manifest entries. It
 * then registers the module in the newest namespace, reusing a Module that the edited object's
 * name already refers to. The listener given to editObject is then told of the old and new
 * objects. fileChooser remembers the last chosen directory in ModuleDir between calls.
 */
package selvimex;

import java.io.File;
import java.net.URL;
import java.security.AccessControlException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import mivivia.core.Module;
import mivivia.core.Ref;
import mivivia.sim.Editor;
import mivivia.sim.ElementChangedListener;
import mivivia.util.JarClassLoader;
import mivivia.util.ModuleLoader;
import mivivia.util.Namespace;
import mivivia.util.MiviviaSys;

public class ModuleEditor implements Editor, ElementChangedListener
{
    /**
     * Listener that editObject stores and notifies once a jar has been processed; it defaults to
     * this editor.
     */
    ElementChangedListener notifyParent = null;
    /**
     * Start directory for the next file chooser; it is updated to the folder of each chosen file.
     */
    String ModuleDir = null;
    
    public ModuleEditor() {
        
    }
    
    public void startMain() {};
    
    public void confirmElementChanged(Object oldobject, Object newobject) {}
    
    public void elementChanged(Object oldobject, Object newobject) {}
    
      
    public void editObject(Object o) {
        editObject(o,this);
    }
    
    public void editObject(Object o, ElementChangedListener ecl) {
        editObject(o,"modules",ecl);
    }
    
    /**
     * o must be a Module, because its name is used to find the module to replace. If the user
     * cancels or the file cannot be turned into a URL, the method returns without notifying
     * anyone.
     */
    public void editObject(Object o, String path, ElementChangedListener ecl) {
        notifyParent = ecl;
        // For now we are using a file chooser
        Module value=null; Ref myRef;
        Namespace truv = MiviviaSys.getNewestNamespace();
        URL jarFile = null;
        try {
            File machin = fileChooser("jar", "MiviVia modules");
            jarFile = machin != null ? machin.toURL() : null;
        } catch (Exception e) {
            return;
        }
        if (jarFile==null) {
            return;
        }
        
        String beanName;
        
        if (jarFile!=null) {
            
            System.out.println("Loading jar file "+jarFile);
            Object m = ModuleLoader.getObject(jarFile.toString(),"");
            
            beanName = ModuleLoader.getObjectName();
            
            String imgName = ModuleLoader.getManifestValue("Icon");
            String docName = ModuleLoader.getManifestValue("Doc");
            String modClass = ModuleLoader.getManifestValue("ModuleClass");
            
            String location = jarFile.toString();
            
            // Note: we can't getResource based on Class alone, we need the jar to
            // be loaded before the resource can be found. Hence parameter.
            
            URL imgUrl = null;
            if (imgName!=null) {
                imgUrl = ModuleLoader.getResource(location, imgName);
                System.out.println("imgUrl "+imgUrl);
                System.out.println("Got resource "+imgName+" url "+imgUrl+" object "+ m );
            }
            URL docUrl = null;
            if (docName!=null) {
                docUrl = ModuleLoader.getResource(location, docName);
            }
            
            // Without a name from the loader, the jar's URL is used as the module name.
            if (beanName==null) beanName = location;
            
            JarClassLoader truc = MiviviaSys.classLoader;
            if (truc!=null) {
               
                String[] strings = null;
                try {
                    // Class names read from the jar; if reading fails, no module is registered,
                    // and the listener later receives a null new object.
                    strings = truc.readJar(location);
                } catch (Exception e) {
                    System.out.println("Can not read "+beanName+"?...");;
                }
                if (strings!=null) {
                truv = MiviviaSys.getNewestNamespace();
                // A reference naming the edited module with content class "Module", used to look
                // up an existing Module in the namespace.
                myRef = new Ref();
                myRef.setTargetName(((Module)o).getName());
                myRef.setContentClassName("Module");

                    value = (Module)truv.deRef(myRef);

                    // When the module already exists, its references under the plain name and
                    // under "modules." plus that name are removed before it is registered again
                    // under beanName.
                    if (value!=null) {
                        truv.removeRef(myRef.getTargetName(), o);
                        truv.removeRef("modules."+myRef.getTargetName(), o);
                    } else
                   value = new Module(beanName);
               value.setName(beanName);
                   truv.addRef(value.getName(), value);
                   // Now fill in the gaps..
                   value.location = location;
                   value.className = modClass;
                   
                   // A missing icon or document is stored as an empty string instead of null.
                   value.imageUrl = (imgUrl==null)?(new String("")):(imgUrl.toString());
                   value.docUrl = (docUrl==null)?(new String("")):(docUrl.toString());
                
                truv.initialiseDerivedFrom(strings);
                } else {
                    System.out.println("Hmmmm... no classes for module "+beanName+"?...");;
                }
            } else {
                System.out.println("MiviviaSys.classLoader is null!");
            }
            // value stays null when there is no class loader or the jar's classes could not be
            // read.
            notifyParent.elementChanged(o, value);
        }
    }
    
    /**
     * Returns the chosen file, or null if the user cancels.
     */
    public File fileChooser(String ext, String hint) {
        try {
            // Falls back to "./" when the user.dir property is missing or access to it is denied.
            if (ModuleDir==null) ModuleDir = System.getProperty("user.dir");
            if (ModuleDir==null) ModuleDir = "./";
        } catch (AccessControlException ae) {
            ModuleDir = "./";
        }
        JFileChooser chooser = new JFileChooser(ModuleDir);
        
        ExampleFileFilter filter = new ExampleFileFilter(ext, hint);
        chooser.addChoosableFileFilter(filter);
                // A separate dialog is shown as the chooser's parent and hidden again on both the
                // approve and cancel paths.
                JDialog Dialog = new JDialog();
                Dialog.setVisible(true);
        int returnVal = chooser.showOpenDialog(Dialog);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
	    // Remembers the folder so that the next chooser opens there.
	    ModuleDir = chooser.getSelectedFile().getParent();
                    Dialog.setVisible(false);
	    return chooser.getSelectedFile();
	} else {
                    Dialog.setVisible(false);
            return null;
        }
    }
}
