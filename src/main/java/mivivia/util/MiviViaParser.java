package mivivia.util;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import mivivia.MiviviaPkg;
import mivivia.core.ContentRestricted;
import mivivia.core.DValue;
import mivivia.core.DoubleArray;
import mivivia.core.IntArray;
import mivivia.core.Module;
import mivivia.core.Nameable;
import mivivia.core.Reference;
import mivivia.core.Set;
import mivivia.core.StringArray;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Class responsible for parsing a xml 'MiviVia' file into objects
 * We use a java reflection approach here, to avoid having
 * to write a dozen Schema specific xml reader methods.
 *
 */


public class MiviViaParser {

  Document domDocument; /* The DOM document */
  Element root; /*the root of the DOM document*/

  Object desc; //The 'object' tree instance;

  Namespace ns; //The namespace (root module);

  String cwd;

  private boolean debug = false;

  private String nmlschema = null;

  public String getNmlSchema()
  {
	  return nmlschema;
  }


  /**
   * Steps run in a fixed order: the namespace and cwd must exist before extractURL, because module
   * elements call ns.initialiseDerivedFrom and relative paths are resolved against cwd. The class
   * loader must hold the jar URLs before the root is parsed, so that createClass can find classes
   * in those jars.
   */
  public MiviViaParser(Document document, String url) {

    this.domDocument = document;
    this.ns = MiviviaSys.getNamespace(url);

    if (this.ns == null) {
      this.ns = MiviviaSys.makeNamespace(url);          
    }

    cwd = "";
    // cwd is the url up to its last slash, for example "/data/models/net.xml" gives
    // "/data/models". A url without a slash leaves cwd empty, so a relative name "x.jar" becomes
    // "file:/x.jar".
    int l = url.lastIndexOf("/");
    if (l != -1) {
      cwd = url.substring(0, l);
    }

    root = domDocument.getRootElement();

    Vector<URL> jarPaths = extractURL(root);

    // The first parser creates the shared loader. Later parsers only add their URLs to it, so
    // classes from earlier documents stay loadable.
    if (MiviviaSys.classLoader == null) {
      MiviviaSys.classLoader = new JarClassLoader(jarPaths.toArray(new URL[0]));
    } else {
      MiviviaSys.classLoader.add(jarPaths.toArray(new URL[0]));
    }

    // The root is parsed a second time here, after extractURL has already parsed its modules
    // child. By now every module jar is known to the loader.
    this.desc = startElement(root, null);

    /* add all the references between objects in the tree */
    MiviviaSys.addReferences(desc, url);
  }

  public Namespace getNamespace() {
    return ns;
  }

  /* Utils */

  
  protected static int atoi(String s) {
    return Integer.valueOf(s).intValue();
  }

  protected static short atos(String s) {
    return Short.valueOf(s).shortValue();
  }

  protected static double atod(String s) {
    return Double.valueOf(s);
  }

  protected static float atof(String s) {
    return Float.valueOf(s);
  }

  protected static boolean atob(String s) {
    // Only the exact string "true" gives true, so "TRUE" and "yes" give false.
    return (s.equals("true")) ? true : false;
  }

  public Object getDesc() {
    return this.desc;
  }


  String toFullURL(String s) {
    // Only these three prefixes count as absolute. With cwd "/data/models", "lib/x.jar" becomes
    // "file:/data/models/lib/x.jar".
    if (s.startsWith("http:") ||s.startsWith("ftp:")||s.startsWith("file:"))
      return s;
    return "file:"+cwd+"/"+s;
  }

  public Vector<URL> extractURL(Element root) {

    Vector<URL> urls = new Vector<URL>();

    Attribute a = root.getAttribute("nmlschema");
    this.nmlschema = null;

    if (a != null) {
      this.nmlschema = a.getValue();

      // Space is not a separator, so a name containing spaces stays one token. A token that is not
      // a valid URL is printed and skipped.
      StringTokenizer st = new StringTokenizer(nmlschema, ";,\n\r\t");

      while (st.hasMoreTokens()) {
        String nt = st.nextToken();
        nt = toFullURL(nt);
        try {
          urls.addElement(new URL(nt));
        } catch (Exception e) {
          System.out.println(e + " faulty url " + nt);
        }
      }
    }

    if (root.getName().equals("mivivia")) {

      Element modulesElement = root.getChild("modules");

      MiviviaPkg nmlpkg;

      String className = getFieldClass(root, null, false);

      Object obj = MiviviaSys.makeMiviviaObject(className);
      if (obj instanceof MiviviaPkg) {
        nmlpkg =  (MiviviaPkg) obj;
        // Parsing the modules child here builds the Module objects, and the module-element branch
        // of setAttributes reads each module jar as a side effect.
        Set moduleSet = (Set)startElement(modulesElement, nmlpkg);

        Vector elements = moduleSet.getElements();

        try {
          // One malformed location ends the loop. URLs added before it are kept and later modules
          // are skipped.
          for (int i = 0; i < elements.size(); i++) {
            Module mod = (Module) elements.get(i);
            urls.add(new URL(toFullURL(mod.location)));
          }
        } catch (MalformedURLException eurl) {
          System.out.println("MiviViaParser extractURL : Malformed URL " + eurl);
        }
      }
    }
    return urls;
  }


/* Parsing */



	/**
	* The (ClassName)  is dynamically created. Three possible strategies are
  *  applied to load a possible class for this element. First, we look in the
  * jar-cache if there is a file, secondly we attempt to find the class
  * in the classpath and last, we try to find it in list of known packages.
  * If all three approaches fail, 'null' is returned.
	*
	**/
private Class createClass(String className) {
    // Lookup order is the jar cache, then the classpath, then each known package prefix, and the
    // first class found wins. Every lookup failure is swallowed, so an unknown name simply yields
    // null.
    Class c = null;
    try {
       c = mivivia.util.MiviviaSys.classLoader.loadClassFromJar(className);
    } catch(Exception e){}

    if (c == null) {
    try {
        c = Class.forName(className);
    } catch (Exception e) {}
   }


  if (c == null) {
      Vector packages = XMLIn.getKnownPackagesList();
      for (int j = 0; j < packages.size(); j++) {
          String packageName = (String)packages.elementAt(j);
          try {
            c =  Class.forName(packageName + "." + className);
          } catch (Exception e){}
          if (c != null) return c;
     }
  } else return c;

  return c;
}

/*
** Note instances should created only using this function...
** if any trick is involved here, like mapping or using
** jar cache it should be done here....
*/


private Object createObject(String className) {

  Class c=createClass(className);
  Object o=null;
  if (c != null) {
    try {
      // The class needs a public no-argument constructor. A failure is printed and null is
      // returned.
      o=c.newInstance();
    } catch (Exception e) {
      System.out.println("Something strange with " + c.getName());
    }
  }
  return o;
}

  /**
   * Set the name of the instance from the XML file
  */

  public void setInstName(Element element, Object instElement) {
    if (instElement instanceof Nameable) {
      ((Nameable)instElement).setName(getFieldName(element));
    }
  }


public void setAttributes(Element element, Object ie) {

  List attributesList = element.getAttributes();

  Class cd = ie.getClass();

  for (int i = 0; i < attributesList.size(); i++) {

    Attribute attr = (Attribute)attributesList.get(i);

    String fn = attr.getName();

    /* we already dealt with these ones, no need to retry!*/
    if (fn.equals("class")) continue;
    if (fn.equals("name")) continue;


    String fv = attr.getValue();

   try {

   	// getField sees public fields only. A missing field or a parse error in any branch ends in the
   	// catch below as a warning. Only schemaLocation and nmlschema are skipped silently.
   	Field cf = cd.getField(fn);

    String ft= cf.getType().getName();

    String sft = getShortClassName(ft);

    if (sft.equals("int")) {
      cf.setInt(ie, atoi(fv));
    } else if (sft.equals("short")) {
      cf.setShort(ie, atos(fv));
    } else if (sft.equals("boolean")) {
       cf.setBoolean(ie, atob(fv));
    } else if (sft.equals("double")) {
      cf.setDouble(ie, atod(fv));
    } else if (sft.equals("float")) {
      cf.setFloat(ie, atof(fv));
    } else if (sft.equals("String")) {
      cf.set(ie, fv);

      //Handle case where we need to load a remote module
      if (element.getName().compareTo("module") == 0) {
        JarClassLoader jarLoader = mivivia.util.MiviviaSys.classLoader;
        if (jarLoader != null) {
          String[] strings = jarLoader.readJar(fv);
					ns.initialiseDerivedFrom(strings);
        } else {
          System.out.println(element.getName() + " is null!");
        }
      }
     } else if (sft.equals("Integer")) {
       cf.set(ie, new Integer(fv));
     } else if (sft.equals("Short")) {
       cf.set(ie, new Short(fv));
     } else if (sft.equals("Double")) {
       cf.set(ie, new Double(fv));
     } else if (sft.equals("Float")) {
       cf.set(ie, new Float(fv));
     } else if (sft.equals("Boolean")) {
       cf.set(ie, new Boolean (fv));
     } else if (sft.equals("DValue")) {
        DValue dvalue=getDValue(fn,fv);
        cf.set(ie, dvalue);
     } else {

      Object fieldObj = null;
      try {
        // The field type needs a public no-argument constructor. Otherwise fieldObj stays null and
        // the attribute falls to the "not handled" message.
        fieldObj = cf.getType().newInstance();
      } catch (Exception e){}

      if (fieldObj instanceof mivivia.core.Enum) {
        mivivia.core.Enum e = (mivivia.core.Enum)(mivivia.core.Enum)fieldObj;
        e.setValue(fv);
        cf.set(ie, e);
      } else if (fieldObj instanceof Reference) {
        // The Reference already held by the parent's field is retargeted, not replaced.
        Reference ref = this.startRef(fn, fv,ie);
        cf.set(ie,ref);
      } else {
        System.out.println("Error in set Attrs =ft " + ft + " not handled");
      }

		}
  } catch (Exception e) {
    /* this field is not explicitly declared in the base class, maybe it is just in the attribute set !! */
     if ((!fn.equals("schemaLocation")) && !(fn.equals("nmlschema")))
     System.out.println("Warning - error in JDOMMiviViaParser.setAttributes findingfield named "+fn +" in class "+cd.getName() + "element " + element +" (" + e + ")");
     }
	}

  }

  /**
   * Returns a non-null string.
  */

  public String  getFieldName(Element element) {
    Attribute a = element.getAttribute("name");
    if (a != null) return a.getValue();
    return element.getName();
  }

  /**
   * Returns a parameter whose name is given.
	 * If it is not found returns null.
  */

  public String getFieldParameter(Element element, String name) {
    Attribute a = element.getAttribute(name);
    if (a != null) return a.getValue();
    return null;
  }


  /**
   * Determines the class information for the given element
	*/


  public String  getFieldClass(Element element, Object parent, boolean listed) {

    String cn = getFieldParameter(element, "class");

    if (cn != null) {
      return cn;
    }

    //Without an explicit class attribute: an element inside a set takes the
    //tag name or the set's content class, otherwise the tag name is looked
    //up as a field of the parent class and the field type is returned.


    if (parent != null) {
      Class c= parent.getClass();



      if (listed) {
        // When XMLIn's setting is on, a set child's tag is taken as its class name.
        if (XMLIn.getUseTypeNameInSet()) return element.getName();

        if (parent instanceof ContentRestricted) {
          return ((ContentRestricted)parent).getContentClassName();
        } else {
          return "Object";
        }
      } else {


        Field cf = getFieldNamed(element.getName(), parent);

        if (cf != null) {
          return cf.getType().getName();
        } else {
          System.out.println("Mivivia Parser Warning : " + element.getName() + " not found in schema.  Maybe the class name "+ parent.getClass().getName()+" is not unique?");
        }
      }

    } else {
      return element.getName();
    }
    return null;

  }

  /**
   * Returns null when no public field of that name exists in the class or any superclass.
   */
  public Field getFieldNamed(String fn, Object parent) {

    Class cd = parent.getClass();
    Field cf = null;
    try {
      cf = cd.getField(fn);
      if (debug) System.out.println("get field named " + fn + " in class " + cd.getName() + " is "+cf);
    } catch(NoSuchFieldException e) {

        /* This field is not found directly. Walk up the superclasses
        *  until a match is encountered.
        */

        Class superclass = cd.getSuperclass();

        if (debug) System.out.println("set field name : no such field " + fn + " in class " + cd.getName());

        while (superclass != null) {

          try {
            if (debug) System.out.println("try field name " + fn  + " in class = " + superclass.getName());
            cf = superclass.getField(fn);
            break;
          } catch (NoSuchFieldException e2) {
            superclass = superclass.getSuperclass();
         }
        }
     }
     return cf;
  }


		/**
			Given a name and an instance element create the parameter
		*/

	public void setParameter(String fn, Object subInstElement, Object ie) {


    Field cf;
		if (debug) System.out.println("Set paramater: field name = " + fn);
     try {

        /* first option, try and find it in the current class */

        cf  = getFieldNamed(fn,  ie);

        if (cf ==  null) {
          if (debug) System.out.println("set field name : no such field " + fn);
          return;
        }

        if (debug) System.out.println("field name : " + fn +" type : "+ cf + " set object type " +subInstElement);
        cf.set(ie, subInstElement);

     } catch(IllegalAccessException e) {
        System.out.println("field " + fn + " " + e);
     }
}


	public boolean isBasicType(String ft) {
		String s = getShortClassName(ft);
		// "bool" is accepted as an alias for boolean.
		return s.equals("int")|| s.equals("short")||
		s.equals("bool")|| s.equals("boolean")|| s.equals("double")||
                s.equals("float")||s.equals("String");

	}

  public boolean isBasicTypeInList(String ft) {
		String s = getShortClassName(ft);
    return s.equals("Integer") ||
    s.equals("Short") ||
    s.equals("Boolean") ||
    s.equals("Double") ||
     s.equals("Float") ||
     s.equals("String");
  }

	public boolean isArray(String ft) {
		String s = getShortClassName(ft);
		if (s.equals("DoubleArray")|| s.equals("IntArray")||
    s.equals("StringArray")) return true;
		return false;
	}

/**
Method extracts a String array by splitting
a single space seperated String passed to it.

eg:

inputString = "0.001 0.004 0.023 0.012" ,
int arrayLength = 4 ,

returns String[] components = {"0.001", "0.004", "0.023", "0.012"}

*/

  public String[] extractValues(String content, int length)
  {
    String[] values = new String[length];
    int preindex = 0;
    int tempindex = 0;
    if (debug) System.out.println("extractValues "+ content + " "  + length);

    for (int i=0; i < length ;i++) {

      tempindex = content.indexOf(' ', preindex );

      if (tempindex != -1) {
        values[i] = content.substring(preindex, tempindex);
        if (debug) System.out.println(" got " + i + " " + values[i]);
        preindex += (tempindex-preindex)+1;
      } else {
        if (debug) System.out.println("Last Index " + preindex + " " + length);
        values[i] = content.substring(preindex, content.length());
        break;
      }
    }
    return values;
  }


	//Builds a DoubleArray, IntArray or StringArray from the element's
  //"length" attribute and its space separated text content.

	public Object getArray(Element element, Class expClass) {
    Object ie=null;

		// The "length" attribute is required. A missing or non-numeric value throws
		// NumberFormatException.
		int length = atoi(getFieldParameter(element, "length"));

    // getTextNormalize collapses runs of whitespace into one space, which extractValues relies on.
    String[] values = extractValues(element.getTextNormalize(),length);

		// An unresolved class arrives here as Object. Object is assignable from DoubleArray, so
		// such an element is read as a DoubleArray.
		if (expClass.isAssignableFrom(DoubleArray.class)) {
			DoubleArray array = new DoubleArray();

      double[] data = new double[length];
      for (int i = 0; i < length; i++) {
        data[i]=atod(values[i]);
      }

      // Only DoubleArray takes the "unit" attribute.
      array.getUnitRef().setTargetName(getFieldParameter(element, "unit"));

			array.setData(data);
      array.setName(getFieldName(element));
			ie = array;
		} else if (expClass.isAssignableFrom(IntArray.class)) {
			IntArray array = new IntArray();

      int[] data = new int[length];
      for (int i = 0; i < length; i++) {
        data[i]=atoi(values[i]);
      }

			array.setData(data);
      array.setName(getFieldName(element));
			ie = array;
		} else if (expClass.isAssignableFrom(StringArray.class)) {
			StringArray array = new StringArray();

			array.setData(values);
      array.setName(getFieldName(element));
			ie = array;
		} else {
			System.out.println("MiviViaParser Error startArray :type mismatch : name = "+getFieldName(element));
			ie = null;
		}
    return ie;
	}

  //Quick and dirty method to parse a char and
  //determine if the character is alphabetic
  private boolean charIsAlpha(char c)
  {
    return ((c >= 'a' && c<= 'z') || (c >= 'A' && c <= 'Z'));
  }

  //Quick and dirty method to parse a char and
  //determine if the character is numeric
  private boolean charIsNumeric(char c)
  {
    return ((c >= '0' && c <= '9') || (c=='.' || c =='-' || c == '+'));
  }

  //Quick and dirty method to place where to
  //split into value.unit
  private int findUnitIndex(String v) {
    int i=0;
    int l = v.length();
    boolean found = false;
    while (i < l && !found) {
      char c = v.charAt(i);
      if (c == 'e' || c == 'E') {
        //an exponent when followed by a numeric character

        if (i+1 < l) {
          if (this.charIsNumeric(v.charAt(i+1))) {
            i++;
          }
        }
      }
      found=!this.charIsNumeric(v.charAt(i));
      i++;
     }
    return found ? i-1 : i;
  }

  //Quick and dirty method to return a DValue object given a string
  public DValue getDValue(String s, String value)
  {
    String unitName, v;

    // Trimming first keeps leading and trailing blanks out of both the number and the unit. Input
    // with no leading number makes atod("") throw NumberFormatException.
    value = value.trim();

    DValue dvalue = new DValue();

    int unitIndex = findUnitIndex(value);
    unitName = value.substring(unitIndex);
    v = value.substring(0, unitIndex);

    dvalue.getUnitRef().setTargetName(unitName);
    dvalue.setName(s);
    dvalue.setValue(atod(v));

    return dvalue;
  }


	/**
	 * Returns the collection already held by the parent's field, so children go into the parent's
	 * own instance. Returns null when the field is missing or unset, and the caller then creates
	 * one.
	 */
	public Collection  getSet(String setFieldName, Object parent) {

	Field cf = getFieldNamed(setFieldName, parent);
  if (cf ==null) return null;

  Collection defaultSet = null;

	 try {
     defaultSet = (Collection)cf.get(parent);
	 } catch (Exception e) {
		System.out.println(e);
    e.printStackTrace();
   }
   return defaultSet;
	}

	public Map  getMap(String mapFieldName, Object parent) {

	   Field cf = getFieldNamed(mapFieldName, parent);
     if (cf ==null) return null;

	   Map defaultMap = null;

	   try {
       defaultMap = (Map)cf.get(parent);
	   } catch (Exception e) {
		    System.out.println(e);
        e.printStackTrace();
  	 }
  	 return defaultMap;
	}
	//Returns a Reference to a mivivia object, which may, or may not
  //be instantiated.

	public Reference startRef(String refFieldName, String target, Object parent) {
		Field cf = getFieldNamed(refFieldName, parent);

	  Reference defaultRef=null;

    try {
		    // The field must already hold a Reference, because a null value throws
		    // NullPointerException here.
		    defaultRef = (Reference)cf.get(parent);
        defaultRef.setTargetName(target);
        if (debug) System.out.println("# Ref "+refFieldName+" target : "+target);
	    } catch (IllegalAccessException e) {
		   System.out.println(e);
	    }
     return defaultRef;
  	}




   //Convenience method for instantiating a basic startElement
	 //depending on the type of the parent object.

   public Object startElement(Element element, Object instParent) {
    return startElement(element, instParent, "element");
  }



	/**
	 * Returns null when the element's class cannot be determined or instantiated, or a basic value
	 * fails to parse. The caller then drops the element together with its whole subtree.
	 */
	public Object startElement(Element element, Object instParent, String type)
	{
      Object ie=null;
      boolean childrenAreElementofSet=false;
      boolean childrenAreElementofMap=false;
      // "child" marks an element inside a set or map. Its class then comes from the container, not
      // from a field of the parent.
      boolean listed=(type.equals("child"));
      boolean isBasicType=false;
      boolean isDerivedFromEnum=false;

      boolean isDerivedFromRef = false;

      String fieldName = element.getName();

      String packageName = new String();

			String cn = getFieldClass(element, instParent,listed);
      Class expClass = null;

      isDerivedFromEnum=false;
      isDerivedFromRef = false;


      expClass=createClass(cn);

      //If null, this is probably a basic type in normal
      //java, not instantiated in our mivivia class format
      //So let's just set it to type Object and make sure
      //we carry out the right operation.

      if (expClass == null) {
        expClass = Object.class;
      }

      isDerivedFromEnum = mivivia.core.Enum.class.isAssignableFrom(expClass);

      isDerivedFromRef = mivivia.core.Reference.class.isAssignableFrom(expClass);

      String scn = getShortClassName(cn);

      // A null cn leaves ie null, so the element is skipped at the null check below.
      if (cn != null) {

        // Arrays are tested before Map and Collection, and they return at once. Their content is
        // text, so there are no children to walk.
        if (isArray(cn)) {
          if (debug) System.out.println("element tag is Array");
          ie = getArray(element,expClass);
          return ie;

        } else if (Map.class.isAssignableFrom(expClass)) {

          ie = getMap(element.getName(), instParent);

          if (ie == null) {
            try {
              ie = (Map)expClass.newInstance();
            } catch (Exception e) { }
          }

           childrenAreElementofMap=true;

        } else if (Collection.class.isAssignableFrom(expClass)) {

         // The collection is taken from the parent's field if present,
         // otherwise a new instance of the expected class is created.

         if (element.getName().compareTo("NeuronsPosition")==0) {
         }

         ie = getSet(element.getName(), instParent);
         if (ie == null) {
           try {
             ie = (Collection)expClass.newInstance();
           } catch (Exception e) {}
          }

         childrenAreElementofSet=true;

         if ((ie != null) && !isBasicType) {
            setInstName(element, ie);
            setAttributes(element, ie);
         }

        } else if (isDerivedFromEnum) {

          try {
            mivivia.core.Enum e=(mivivia.core.Enum)expClass.newInstance();
            String txt = element.getTextTrim();
            if (txt == null || txt.equals("")) {
              txt = getFieldParameter(element, "value");
            }
            e.setValue(txt);
            ie = (Object)e;
          } catch (Exception e) {}

        } else if (isDerivedFromRef) {

          try {
            Reference r=(Reference)expClass.newInstance();
            String txt = element.getTextTrim();
            if (txt == null || txt.equals("")) {
              txt = getFieldParameter(element, "value");
            }
            r.setTargetName(txt);
            ie = (Object)r;
          } catch (Exception e) {}

       } else if (!isBasicType(cn) && !isBasicTypeInList(cn)) {

        if (!listed) {
          if (instParent != null) {

            Field cf = getFieldNamed(element.getName(), instParent);

            Object defaultObj=null;

            try {
              // An object already held by the parent's field is reused and then filled in, so
              // values set in its constructor survive. It is kept only when its class name ends
              // with cn, otherwise a new instance is created.
              ie = cf.get(instParent);
              if (!ie.getClass().getName().endsWith(cn)) ie = null;
            } catch (Exception e){}
          }
        } else {
          if (debug) System.out.println("We are in a set, don't try to poke parent's fields");
        }

        if (ie == null) {

          if (isBasicTypeInList(cn)) {

            if (scn.equals("Double")) {
              String val = this.getFieldParameter(element, "value");
              ie = (Object)new Double(val);
            } else if (scn.equals("Integer")) {
              String val = this.getFieldParameter(element, "value");
              ie = (Object)new Integer(val);
            } else if (scn.equals("Short")) {
              String val = this.getFieldParameter(element, "value");
              ie = (Object)new Short(val);
            } else if (scn.equals("Float")) {
              String val = this.getFieldParameter(element, "value");
              ie = (Object)new Float(val);
            } else if (scn.equals("Boolean")) {
              String val = this.getFieldParameter(element, "value");
              ie = (Object)new Boolean(val);
            } else if (scn.equals("String")) {
              String val = this.getFieldParameter(element, "value");
              ie = (Object)new String(val);
            }
            if (ie != null) isBasicType = true;
          } else {
            ie=createObject(cn);

            if (ie==null) {
              System.out.println("\n\n***** SERIOUS PROBLEM !!!! create class name = " + packageName + "." + cn+" failed!");
              System.out.println("Probably you forgot to have a public null constructor");
              System.out.println("   e.g. public "+cn+"() {}\n\n");
              System.out.println("Or maybe you didn't call XMLIn.addKnownPackage");
              System.out.println("to add the package name\n\n");
              // Returning null here drops this element and its children. The parent only assigns
              // non-null results.
              return null;
            }
          }
        }

        if ((ie != null) && !isBasicType) {
          setInstName(element, ie);
          setAttributes(element, ie);
        }

			} else {

        // The text content wins, and the "value" attribute is used only when the text is empty. A
        // parse failure is printed, ie stays null, and the element is dropped.
        String txt = element.getTextTrim();
        if (txt == null || txt.equals("")) {
           txt = getFieldParameter(element, "value");
        }

        try {
          if (scn.equals("Double") || scn.equals("double")) {
           ie =new Double(txt);
          } else if (scn.equals("Float") || scn.equals("float")) {
           ie =new Float(txt);
          } else if (scn.equals("Integer") || scn.equals("int")) {
            ie =new Integer(txt);
          } else if (scn.equals("Short") || scn.equals("short")) {
            ie =new Short(txt);
          } else if (scn.equals("Boolean") || scn.equals("bool") || scn.equals("boolean")) {
            ie =new Boolean(txt);
          } else if (scn.equals("String")) {
            ie  =new String(txt != null ? txt : element.getText());
          }
        } catch (Exception e) {
          System.out.println("Error setting "+scn +" in "+element +" to "+txt+" "+e);
        }
		}

   }

   if (ie == null) return null;  //Failed to create instance, give up...

	 java.util.List list = element.getChildren();

	 Element subElement = null;

	 Object subInstElement = null;


   for (int i = 0; i < list.size(); i++) {

        subElement = (Element)list.get(i);

        //This indicates there is only a single tag-name in the element
        //with an unbounded occurence. We keep this method separate
        //for as much as possible any addition processing that is required
        if (childrenAreElementofSet) {

          subInstElement = startElement(subElement, ie, "child");
          if (subInstElement != null) {
            ((Collection)ie).add(subInstElement);
          }
        } else if (childrenAreElementofMap) {

          subInstElement = startElement(subElement,ie,"child");
          // Map children are keyed by their "name" attribute. A child without one is parsed but
          // then discarded.
          String key = this.getFieldParameter(subElement,"name");
          if (subInstElement != null && key != null) {
            ((Map)ie).put(key,subInstElement);
          }
        } else {
          // Ordinary children are assigned to the parent field named by the tag, not by the "name"
          // attribute. setParameter ignores tags that have no matching field.
          subInstElement = startElement(subElement, ie);

          if (subInstElement != null) {
           /* now, for the given element, set it's parameter in the instance parent */
            setParameter(subElement.getName(), subInstElement, ie);
          }
        }
    }
    return (Object)ie;
  }



  /**
   * "java.lang.Double" gives "Double". A name without a dot is returned as it is, and null gives
   * null.
   */
  private String getShortClassName(String cn) {
    if (cn == null) {
      return null;
    }
    int index = cn.lastIndexOf('.');
    if (index != -1) {
      return  cn.substring(index + 1);
    } else {
      return cn;
    }
  }
}
