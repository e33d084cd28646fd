/*
 * Turns an object graph into indented XML text by reading each object's public instance fields
 * through reflection. The public toString and toFile methods build the top tag and call the
 * recursive writeObject. For each object, writeObject fills three buffers: the opening tag with
 * its attributes, the child elements, and the closing tag. It then appends them to one output
 * StringBuffer shared by the whole walk. Numbers, booleans, enums, references, unit values and
 * one-line strings become attributes; arrays, collections, maps, multi-line or quoted strings and
 * other objects become nested elements. The static flags and the known-package list are shared by
 * every call, so set them before serializing.
 */
package mivivia.util;

import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import mivivia.core.ContentRestricted;
import mivivia.core.DValue;
import mivivia.core.DoubleArray;
import mivivia.core.IntArray;
import mivivia.core.Nameable;
import mivivia.core.NamedObject;
import mivivia.core.Reference;
import mivivia.core.StringArray;

/**
 * Produces XML representation of any object structure.
 */
public abstract class XMLOut
{

    /**
     * Column limit used by reallyAppendNVAttr: an attribute whose estimated end passes this width
     * starts on a new, further indented line.
     */
    static int pageWidth = 100;
    /**
     * When true, simple values become name="value" attributes and elements with no children close
     * themselves with "/>". When false, each opening tag is closed at once and values become child
     * elements or bare text.
     */
    static boolean  useAttributes = true;
    /**
     * When true, set members and the top element are tagged with their short class name; when
     * false, set members take a singular form of the set name and the top element is a generic
     * mivivia tag carrying a class attribute.
     */
    static boolean useTypeNameInSet = false;
    /**
     * When true, each collection or map field gets a wrapper element named after the field, and
     * its members are indented one level deeper. When false, members sit directly inside the
     * owning element.
     */
    static boolean useSetName = true;
	
	/**
	 * Package prefixes whose class names chopClass shortens to the simple name, alongside mivivia
	 * and java.lang which are always shortened.
	 */
	static Vector<String> knownPackages = new Vector<String>();
	
	/**
	 * Only toString(Object) reads this, writing it as an nmlschema attribute on the top element
	 * when it is non-null and non-empty.
	 */
	static String nmlschema = null;
	
	

	/**
	 * Like the other setters here, this changes static state that every later serialization in the
	 * process reads.
	 */
	public static void setNmlSchema(String s)
	{
		nmlschema = s;
	}
	
    public static void setUseAttributes(boolean f)
    {
        useAttributes = f;
    }
	
    public static void setUseSetName(boolean f)
    {
        useSetName = f;
    }
	
	public static void addKnownPackage(String pname)
    {
		// Register a prefix without a trailing dot; chopClass adds the dot when matching. Entries
		// are never removed.
		knownPackages.addElement(pname);
    }
	
    public static void setUseTypeNameInSet(boolean f)
    {
        useTypeNameInSet = f;
    }

    /**
     * Serializes a whole object tree using all public fields of the top object's class. With the
     * default settings, an object of class mivivia.Foo starts as <mivivia class="Foo".
     */
    public static String toString(Object top)
    {
        StringBuffer sb = new StringBuffer();
		String toptag;
		String bottag;
		if (useTypeNameInSet)
		{
			// Short class name used as the element name, so no class attribute is needed.
			toptag = "<"+chopClass(top.getClass().getName());
			// The closing bracket sits inside the chopClass argument, so chopClass sees a name
			// ending in ">"; for mivivia and known-package names the result still comes out as the
			// short name followed by ">".
			bottag = "</"+chopClass(top.getClass().getName()+">");
		}
		else
		{
			toptag = "<mivivia class=\""+chopClass(top.getClass().getName())+"\"";
			bottag = "</mivivia>";
		} 
		// Added to toptag before writeObject runs, so the schema attribute lands in the opening
		// tag ahead of the field attributes.
		if (nmlschema!=null && !"".equals(nmlschema))
			toptag += " nmlschema=\""+Extend.toQuoted(nmlschema)+"\"";
        // Because a top tag is given, writeObject skips its own tag-naming and class-attribute
        // logic and starts straight with the object's values.
        writeObject(top,sb,top.getClass().getFields(),0,toptag,bottag,null,null,null);
        return sb.toString();
    }
	
	public static void toFile(Object top, String filename)
	{
		try
		{
			// The whole document is built in memory first and then written in one call. An
			// IOException is only reported on standard error; nothing is thrown to the caller.
			FileWriter fw = new FileWriter(filename);
			fw.write(toString(top));
			fw.close();
		} 
		catch(IOException e)
		{
			System.err.println("Unable to open file "+e.getMessage());
		}
	}
	

    /**
     * topTag must be an unclosed start such as "<root", because attributes and then ">" or "/>"
     * are appended to it. bottomTag is written as given, followed by a newline.
     */
    public static String toString(Object top, String topTag, String bottomTag)
    {
        StringBuffer sb = new StringBuffer();
        writeObject(top,sb,top.getClass().getFields(),0,topTag,bottomTag,null,null,null);
        return sb.toString();
    }

    /**
     * With no top tag, the element is named from a Nameable's name or "object", and it always gets
     * a class attribute because there is no default class to compare with. Only the given fields
     * are read, and non-public or static ones among them are skipped.
     */
    public static String toString(Field[] selectedFields, Object top)
    {
        StringBuffer sb = new StringBuffer();
        writeObject(top,sb,selectedFields,0);
        return sb.toString();
    }


    static String indentString(int i)
    {
        // Three spaces per level, e.g. level 2 gives six spaces.
        char[] chars = new char[i*3];
        for(int j=0; j<chars.length;j++)
            chars[j] = ' ';
        return new String(chars);
    }


    static void appendQuoted(StringBuffer sb, String s)
    {
        // A null string is written as "", so the attribute still appears.
        sb.append("\"");
        if (s!=null)
        sb.append(Extend.toQuoted(s));
        sb.append("\"");	
    }


    static void appendNVPair(int indentLevel, 
                             StringBuffer sb, 
                             String type, 
                             String name, 
                             String value)
    { 
        // Writes the value as a child element on its own line, one level deeper than the owner;
        // the type argument plays no part in the output.
        sb.append(indentString(indentLevel+1));
        sb.append("<"+name+">");
        sb.append(Extend.toQuoted(value));
        sb.append("</"+name+">\n");
    }

    static void reallyAppendNVAttr(int indentLevel, 
                                   StringBuffer sb,
                                   String type,
                                   String name, 
                                   String value)
    {
        // Estimated column after the attribute: characters since the last newline, plus one, plus
        // four. For example, 88 characters into the line with name "class" and value "Cell" gives
        // 89+4+5+4 = 102, which exceeds 100 and causes a wrap. With no newline yet, lastIndexOf
        // gives -1 and the whole buffer length counts.
        int newlinelen = sb.length()-sb.toString().lastIndexOf("\n")+4;
        if (name==null || value == null)
            return;
        newlinelen=newlinelen+name.length()+value.length();
        // A wrapped attribute is indented two levels past the element, e.g. indentLevel 1 gives
        // nine spaces.
        if (newlinelen>pageWidth)
            sb.append("\n"+indentString(indentLevel+2));
        else
            sb.append(" ");
        sb.append(name+"=");
        appendQuoted(sb,value);
    }


    // separate out this case where we're appending an attribute to an element
    // in that case, if we're not using attributes, we just want to 
    // append the val and not the name
    static void elemAppendNVAttr(int indentLevel, 
                             StringBuffer sb, 
                             String type, 
                             String name, 
                             String value)
    { 
        // Null or empty values are dropped entirely, so the element carries no value attribute or
        // text.
        if (value==null || "".equals(value)) return;   
        // Without attributes the header's tag is already closed, so the escaped value follows it
        // directly as the element's text.
        if (useAttributes) reallyAppendNVAttr(indentLevel,sb,type,name,value);
        else { sb.append(Extend.toQuoted(value)); }
    }

    static void appendNVAttr(int indentLevel, 
                             StringBuffer sb, 
                             String type, 
                             String name, 
                             String value)
    { 
        // Unlike elemAppendNVAttr, the non-attribute form writes a named child element, because a
        // field needs its own name in the output.
        if (value==null || "".equals(value)) return;            
        if (useAttributes)
            reallyAppendNVAttr(indentLevel,sb,type,name,value);
        else
            appendNVPair(indentLevel,sb,type,name,value);
    }
    

    static void appendNVUAttr(int indentLevel, 
                              StringBuffer sb, 
                              String type, 
                              String name, 
                              String value,String unit)
    {
        // The unit is joined straight onto the number, e.g. value 2.5 with unit "m" gives "2.5m".
        appendNVAttr(indentLevel,sb,type,name,value+unit);
    }
    
    static void appendNVU(int indentLevel, 
                          StringBuffer sb, 
                          String type, 
                          String name, 
                          String value,String unit)
    {
        // Unlike appendNVPair, neither value nor unit is passed through Extend.toQuoted.
        sb.append(indentString(indentLevel+1));
        sb.append("<"+name+">");
        sb.append(value);
        sb.append(unit);
        sb.append("</"+name+">\n");
    }

    static void writeObject(Object ob, StringBuffer sb, int indentLevel)
    {
        writeObject(ob,sb,ob.getClass().getFields(),indentLevel,null,null,null,null,null);
    }
    
	
    static void writeObject(Object ob, StringBuffer sb, int indentLevel,String defClass, String nameOfSet, String nameOfField)
    {
        // defClass is the class the caller expects; a matching short class name suppresses the
        // class attribute. nameOfSet makes a collection member take its tag from the set, and
        // nameOfField makes a field object take the field name as its tag.
        writeObject(ob,sb,ob.getClass().getFields(),indentLevel,null,null,defClass,nameOfSet,nameOfField);
    }

    static void writeObject(Object ob, StringBuffer sb, Field [] selectedFields, int indentLevel)
    {
        writeObject(ob,sb,selectedFields,indentLevel,null,null,null,null,null);
    }
	
	/**
	 * Removes the package from mivivia.*, java.lang.* and registered known-package names; any
	 * other name is returned with its full package. A null name gives "".
	 */
	public static String chopClass(String cname)
	{
		// Only the leading package is tested, so nested classes keep their suffix, e.g.
		// "java.lang.Thread$State" becomes "Thread$State".
		if (cname == null) return "";
		if (cname.startsWith("mivivia.") || cname.startsWith("java.lang."))
		{
			cname = cname.substring(cname.lastIndexOf(".")+1);
		}
		else
		{
			boolean found = false;
			for (int i = 0; i<knownPackages.size() && !found;i++)
			{
				// This is a prefix test, so subpackages are shortened too: with "org.x"
				// registered, "org.x.y.Z" becomes "Z". The loop stops at the first match.
				if (cname.startsWith(knownPackages.elementAt(i)+"."))
				{
					found = true;
					cname = cname.substring(cname.lastIndexOf(".")+1);
				}
			}
		}
		return cname;
	}
	
	
    public static String capitalize(String s)
    {
		// An empty string makes substring(0,1) throw StringIndexOutOfBoundsException.
		return s.substring(0,1).toUpperCase()+s.substring(1,s.length());
    }
	
	public static String makeSingular(String s)
	{
		// a simple and incomplete plural-to-singular conversion
		if (s.endsWith("cies")) return s.substring(0,s.length()-1);
		// For example, "entries" becomes "entry" and "classes" becomes "class", while a "cies"
		// ending only loses its final s. The order matters, because every one of these words also
		// ends in "s".
		if (s.endsWith("ies")) return s.substring(0,s.length()-3)+"y";
		if (s.endsWith("sses")) return s.substring(0,s.length()-2);
		if (s.endsWith("s")) return s.substring(0,s.length()-1);
		return s;
	}

     
    
    /**
     * Recursive core. It picks the element's tag and class attribute, writes the object's values
     * according to its runtime type, recursing for nested objects, collection members and map
     * values, and finally appends the assembled element to sb. Nothing reaches sb until the last
     * step, so an early return leaves no partial element behind.
     */
    static void writeObject(Object ob, StringBuffer sb, Field [] selectedFields, int indentLevel, String topTag, String bottomTag,String defaultClassName,String nameOfSet, String nameOfField)
    {
		String setPrefix = "";
		String listPrefix = "";

        // Makes tags with leading capitals 
        boolean docaps = false;

		
        // Child elements collect here, and their being empty decides whether the element closes
        // itself.
        StringBuffer contents = new StringBuffer();
        
        StringBuffer header = new StringBuffer();
        StringBuffer tailer = new StringBuffer();
            
        header.append(indentString(indentLevel));
        tailer.append(indentString(indentLevel));

		// Short runtime class name, compared with defaultClassName and used as the tag for
		// type-named set members.
		String cname = chopClass(ob.getClass().getName());
     
        
	// Keeps "void" when topTag is given; the closing tag then comes from bottomTag.
	String objtag="void";	
      
	
	
	// whether, if there's no explicit defaultClassName, we have to set the
	// class name for this object
	boolean classSpecified = false;

	
        if (topTag==null)
        {
			header.append("<");
			// Tag choice in order of priority: set members use their class or the singular set
			// name, then the field name, then a Nameable's name, and otherwise "object".
			if (nameOfSet != null)
			{
				if (useTypeNameInSet)
				{
					objtag = cname;
					header.append(cname);
				} 
				else
				{
					objtag = makeSingular(nameOfSet);
					header.append(objtag);
				}
			}
			else
			{
				if (nameOfField != null) objtag = nameOfField;
				else
				{
					if (ob instanceof mivivia.core.Nameable)
					{
						objtag = ((Nameable) ob).getName();
					}
					else objtag = "object";
				}
                header.append(objtag);
			}
			
			// append a class attribute here
			if ((defaultClassName == null || !cname.equals(chopClass(defaultClassName))) && 
				(nameOfSet == null || !useTypeNameInSet))
			{
				reallyAppendNVAttr(indentLevel,header,"","class",cname);
				classSpecified = true;	
			}
        }
		else header.append(topTag);

        // close the tag if we're not using attributes
		if (!useAttributes) header.append(">");
		
		
        // Marks a scalar wrapper object that has only a value and no fields; in non-attribute mode
        // it is then closed on the same line.
        boolean onlyBasic = false;
		String attribs = "value";


        // Wrapper and enum objects written directly, e.g. as collection members, carry their text
        // in a "value" attribute.
        if (ob instanceof Integer) 
        {
			elemAppendNVAttr(indentLevel,header,"int",attribs,ob.toString());
			onlyBasic = true;
        }
        else if (ob instanceof Short) 
        {
			elemAppendNVAttr(indentLevel,header,"short",attribs,ob.toString());
            onlyBasic = true;
        }
        else if (ob instanceof Double) 
        {
			elemAppendNVAttr(indentLevel,header,"double",attribs,ob.toString());
            onlyBasic = true;
        }
        else if (ob instanceof Float) 
        {
			elemAppendNVAttr(indentLevel,header,"float",attribs,ob.toString());
            onlyBasic = true;
        }
		else if (ob instanceof Boolean) 
        {
			elemAppendNVAttr(indentLevel,header,"bool",attribs,ob.toString());
            onlyBasic = true;
        }
		else if (ob instanceof mivivia.core.Enum) 
        {
			elemAppendNVAttr(indentLevel,header,"Enum",attribs,ob.toString());
            onlyBasic = true;
        }
        else if (ob instanceof Reference) 
        {
            // A reference is stored by its target's name, not by writing out the target.
            elemAppendNVAttr(indentLevel,header,"Reference",attribs,((Reference)ob).getTargetName());
            onlyBasic = true;
        }

		// in the special case when the string contains new lines, make it so
		// we quote the string text when we write it
        else if (ob instanceof String) 
        {
			String s = ((String )ob);
			// if the string contains new lines or quotes, then move it to
			// the contents & quote it
			if ( s.indexOf("\n")>=0 || s.indexOf("\"")>=0 )
			{
				// Quotes and newlines would break an attribute value, so the text goes into a
				// child element named like this element.
				contents.append(indentString(indentLevel+1));
				contents.append("<"+objtag+">");
				
				// The test uses >0, so a string starting with a newline gets no extra line break
				// after the opening tag or indent before the closing tag.
				if (s.indexOf("\n")>0) contents.append("\n");
				// bear in mind that we have to translate certain chars into 
				// escape chars...
				contents.append(Extend.toQuoted(s));
				if (s.indexOf("\n")>0) contents.append(indentString(indentLevel+1));
				contents.append("</"+objtag+">\n");						
			}
			else
			{
				// A one-line, quote-free string stays a value attribute; this branch leaves
				// onlyBasic false.
				appendNVAttr(indentLevel,header,"String",attribs,ob.toString());
			}
        }

        else if (ob instanceof Collection)
        {
			// A collection passed in directly, such as a member of another collection, gets no
			// wrapper; its members go one level deeper, named through nameOfSet.
			Collection set = (Collection) ob;
			
			int subtab = 2;
			String sn = nameOfSet;
			String stag = setPrefix + (docaps ? capitalize(sn) : sn);
			
			subtab = 1;
			
			// the class of the set elements
			String elType = "java.lang.Object"; // by default...
			// A content-restricted collection names its element class, so members of exactly that
			// class need no class attribute.
			if ( set instanceof ContentRestricted )
			{
				elType = ((ContentRestricted) set).getContentClassName();
			}

			
			for(Iterator it = set.iterator(); it.hasNext();)
			{
				Object sub = it.next();
				// Null members are skipped and leave no trace in the output.
				if (sub == null) continue;

				writeObject(sub,contents,indentLevel+subtab, elType,sn,null);
			}
		}
        else
		{
			// In non-attribute mode, field values are written as child lines, so they start below
			// the closed tag.
			if (!useAttributes)
			{
			   header.append("\n");
			}

			if (ob instanceof Nameable)
			{
                 // The name comes first, before any field attribute.
                 appendNVAttr(indentLevel,header,"int","name",((Nameable)ob).getName());
			}
			
			Field [] flds = selectedFields;
			
			for(int i=0; i<flds.length; i++)
			{
					// only public instance fields are written out
                    Object obj = null;
                    // Arrays from getFields are already public, but a caller-supplied list may not
                    // be, hence the check.
                    int modif = flds[i].getModifiers();
                    if (Modifier.isPublic(modif)
                    && !Modifier.isStatic(modif))
                    {
                        try
                        {
                                // On a reflection failure the return drops this whole element,
                                // since header and contents are never appended to sb. The caller's
                                // output goes on without it.
                                obj = flds[i].get(ob);
                        }catch(Exception e)
                        {
                                System.out.println("XMLOut: reflection error");
                            e.printStackTrace();
                            return;
                        }
                        
                        // Null fields are left out, so absence and null cannot be told apart in
                        // the output.
                        if (obj!=null)
                        {
                            
                            
                            // Scalar fields become attributes on the element itself, in
                            // field-array order.
                            if (obj instanceof Integer) 
                            {
                                    appendNVAttr(indentLevel,header,"int",flds[i].getName(),obj.toString());
                            }
                            else if (obj instanceof Short) 
                            {
                                    appendNVAttr(indentLevel,header,"short",flds[i].getName(),obj.toString());
                            }
                            else if (obj instanceof Double) 
                            {
                                    appendNVAttr(indentLevel,header,"double",flds[i].getName(),obj.toString());
                            }
                            else if (obj instanceof Float) 
                            {
                                    appendNVAttr(indentLevel,header,"float",flds[i].getName(),obj.toString());
                            }
                            else if (obj instanceof DValue)
                            {
                                    // DValue must be tested before the final Object branch, or it
                                    // would be written as a nested element instead of one
                                    // "valueunit" attribute.
                                    DValue n = (DValue) obj;
                                    appendNVUAttr(indentLevel,header,"DValue",flds[i].getName(),""+n.getValue(),n.getUnitRef().getTargetName());
                            }
                            else if (obj instanceof Boolean) 
                            {
                                    appendNVAttr(indentLevel,header,"bool",flds[i].getName(),obj.toString());
                            }
                            else if (obj instanceof mivivia.core.Enum) 
                            {
				appendNVAttr(indentLevel,header,"Enum",flds[i].getName(),obj.toString());
                            }
                            else if (obj instanceof String)
                            {
								String s = ((String )obj);
								// if the string contains new lines or quotes, then move it to
								// the contents & quote it
								if ( s.indexOf("\n")>=0 || s.indexOf("\"")>=0 )
								{
									contents.append(indentString(indentLevel+1));
									contents.append("<"+flds[i].getName()+">");
									
									if (s.indexOf("\n")>0) contents.append("\n");
									// bear in mind that we have to translate certain chars into 
									// escape chars...
									contents.append(Extend.toQuoted(s));
									if (s.indexOf("\n")>0) contents.append(indentString(indentLevel+1));
									contents.append("</"+flds[i].getName()+">\n");
								}
								else
								{
									 appendNVAttr(indentLevel,header,"String",flds[i].getName(),obj.toString());
								}
							
                            }
                            
                            else if (obj instanceof DoubleArray)
                            {
                                // A DoubleArray whose data is null writes nothing at all for this
                                // field.
                                DoubleArray da = (DoubleArray) obj;
                                double []d = da.getData();
                                if (d!=null)
                                {
                                contents.append(indentString(indentLevel+1)+"<"+flds[i].getName());
                                // This renames the array object in place to its field name, a side
                                // effect visible after serialization.
                                da.setName(flds[i].getName());
                                // The unit attribute appears only when the unit reference names a
                                // non-empty target.
                                String u =da.getUnitRef().getTargetName();
                                        if (!"".equals(u))
                                        { contents.append(" unit="); appendQuoted(contents,u); }
                                contents.append(" length=");
                                appendQuoted(contents,""+d.length);
                                contents.append(">\n");
                                
                                // Values are tab-separated, with a line break after every tenth
                                // value except the last. For example, 25 values break after the
                                // 10th and 20th.
                                for(int j=0; j<d.length;j++)
                                {
                                        contents.append(""+d[j]+"\t");
                                        if ((j+1)%10==0 && j+1!= d.length) contents.append("\n");
                                }
                                
                                contents.append("\n"+indentString(indentLevel+1)+"</"+flds[i].getName()+">\n");
                                        
                                }
                            }
                            
                            else if (obj instanceof IntArray)
                            {
                                // Built like the double array but with no unit, and data must be
                                // non-null here.
                                IntArray da = (IntArray) obj;
                                int []d = da.getData();
                                da.setName(flds[i].getName());
                                contents.append(indentString(indentLevel+1)+"<"+da.getName());
                                
                                contents.append(" length=");
                                appendQuoted(contents,""+d.length);
                                contents.append(">\n");
                                
                                for(int j=0; j<d.length;j++)
                                {
                                        contents.append(""+d[j]+"\t");
                                        // Breaks after every tenth value including the last one,
                                        // so 20 values end with a break before the closing
                                        // newline.
                                        if ((j+1)%10==0) contents.append("\n");
                                }
                                
                                contents.append("\n"+indentString(indentLevel+1)+"</"+da.getName()+">\n");
                            }
							
							
                            
                            else if (obj instanceof StringArray)
                            {
                                StringArray da = (StringArray) obj;
                                String []d = da.getData();
                                da.setName(flds[i].getName());
                                contents.append(indentString(indentLevel+1)+"<"+da.getName());
                                contents.append(" length=");
                                appendQuoted(contents,""+d.length);
                                contents.append(">\n");
                                
                                for(int j=0; j<d.length;j++)
                                {
                                        // Each element is escaped, and a null element is written
                                        // as the text "null".
                                        contents.append(Extend.toQuoted(""+d[j])+"\t");
                                        if ((j+1)%10==0) contents.append("\n");
                                }
                                
                                contents.append("\n"+indentString(indentLevel+1)+"</"+da.getName()+">\n");
                            }
							
							// uses Collection since everything which implements it is either
							// a Set, or, less commonly, a List
                            else if (obj instanceof Collection)
                            {
								// Collection covers both lists and sets; members are written in
								// iteration order.
								Collection set = (Collection) obj;
								String sn = flds[i].getName();
								// A Nameable collection is renamed in place to its field name.
								if (set instanceof Nameable)
								{
									((Nameable) set).setName(sn);
								}
								
								// write out the name of the set we're dealing with
								int subtab = 2;
								String stag = setPrefix + (docaps ? capitalize(sn) : sn);
								// Wrapper start tag, left open so the collection's own public
								// fields can be added as attributes before the ">".
								if (useSetName)
								{
									contents.append(indentString(indentLevel+1));
									contents.append("<"+stag);
									

									// Only scalars, DValues, enums and strings among the
									// collection's own fields are written; other field types are
									// ignored here.
									Field [] subFields = obj.getClass().getFields();
									for(int l=0; l<subFields.length; l++)
									{
											// only public instance fields of the set are written out
											Object subObj = null;
											int subModif = subFields[l].getModifiers();
											if (Modifier.isPublic(subModif)
											&& !Modifier.isStatic(subModif))
											{
												try
												{
														subObj = subFields[l].get(obj);
												}catch(Exception e)
												{
														System.out.println("XMLOut: reflection error");
													e.printStackTrace();
													return;
												}
												
												if (subObj!=null)
												{
													
													
													if (subObj instanceof Integer) 
													{
															appendNVAttr(indentLevel,contents,"int",subFields[l].getName(),subObj.toString());
													}
													else if (subObj instanceof Short) 
													{
															appendNVAttr(indentLevel,contents,"short",subFields[l].getName(),subObj.toString());
													}
													else if (subObj instanceof Double) 
													{
															appendNVAttr(indentLevel,contents,"double",subFields[l].getName(),subObj.toString());
													}
													else if (subObj instanceof Float) 
													{
															appendNVAttr(indentLevel,contents,"float",subFields[l].getName(),subObj.toString());
													}
													else if (subObj instanceof DValue)
													{
															DValue n = (DValue) subObj;
															appendNVUAttr(indentLevel,contents,"DValue",subFields[l].getName(),""+n.getValue(),n.getUnitRef().getTargetName());
													}
													else if (subObj instanceof Boolean) 
													{
															appendNVAttr(indentLevel,contents,"bool",subFields[l].getName(),subObj.toString());
													}
													else if (subObj instanceof mivivia.core.Enum) 
													{
														appendNVAttr(indentLevel,contents,"Enum",subFields[l].getName(),subObj.toString());
													}
													else if (subObj instanceof String)
													{
														String s = ((String )subObj);
														// if the string contains new lines or quotes, then move it to
														// the contents & quote it
														if ( s.indexOf("\n")>=0 || s.indexOf("\"")>=0 )
														{
															contents.append(indentString(indentLevel+1));
															contents.append("<"+subFields[l].getName()+">");
															
															if (s.indexOf("\n")>0) contents.append("\n");
															// bear in mind that we have to translate certain chars into 
															// escape chars...
															contents.append(Extend.toQuoted(s));
															if (s.indexOf("\n")>0) contents.append(indentString(indentLevel+1));
															contents.append("</"+subFields[l].getName()+">\n");
														}
														else
														{
															 appendNVAttr(indentLevel,contents,"String",subFields[l].getName(),subObj.toString());
														}
						
								
													}
										
												}
											}
									}
									// Closes the wrapper start tag after its attributes.
									contents.append(">\n");
								}
								else
								{
									// With no wrapper, members sit one level under the owner
									// instead of two.
									subtab = 1;
								}
								
								// the class of the set elements
								String elType = "java.lang.Object"; // by default...
								if ( set instanceof ContentRestricted )
								{
								  elType = ((ContentRestricted) set).getContentClassName();
								}
								
								// finally, write the contents of the set
								for(Iterator it = set.iterator(); it.hasNext();)
								{
									// Members take their tag from the field name through
									// nameOfSet, e.g. field "cells" gives "<cell" elements unless
									// type names are used.
									Object sub = it.next();
									// Null members are skipped.
									if (sub == null) continue;
									// the set name is passed on so that the items can
									// derive their tag from it
									writeObject(sub,contents,indentLevel+subtab, elType,sn,null);
								}
			
								if (useSetName)
								{
									contents.append(indentString(indentLevel+1));
									contents.append("</"+stag+">\n");	
								}
								
							// for dealing with maps, just treat them as sets of things with names
							}
							else if (obj instanceof Map)
							{
								// Map values are written like set members, each tagged with the
								// field name and given a name attribute holding its key.
								Map map = (Map) obj;
								
								String sn = flds[i].getName();
								if (map instanceof Nameable)
								{
									((Nameable) map).setName(sn);
								}
								
								// write out the name of the map we're dealing with
								int subtab = 2;
								String stag = setPrefix + (docaps ? capitalize(sn) : sn);
								if (useSetName)
								{
									contents.append(indentString(indentLevel+1));
									contents.append("<"+stag+">\n");
								}
								else
								{
									// With no wrapper, values are written one level under the
									// owner.
									subtab = 1;
								}
								
								// the class of the map values
								String elType = "java.lang.Object"; // by default...
								if ( map instanceof ContentRestricted )
								{
								  elType = ((ContentRestricted) map).getContentClassName();
								}
								
								// finally, write the contents of the map
								Set keys = map.keySet();
								// Output order follows the map's key iteration order.
								for(Iterator it = keys.iterator(); it.hasNext();)
								{
									Object k = it.next();
									Object sub = map.get(k);
									// A key whose value is null is omitted, along with the key
									// itself.
									if (sub == null) continue;
									
									// For example, field "params" with key "alpha" starts the
									// value as <params name="alpha". The key is escaped because it
									// can be any object's text.
									String kn = sn + " name=\""+Extend.toQuoted(""+k)+"\"";
									// The full runtime class name is compared, e.g. a
									// mivivia.core.Param value with the default java.lang.Object
									// content class gets class="Param".
									if (!sub.getClass().getName().equals(elType))
										kn+=" class=\""+chopClass(sub.getClass().getName())+"\"";
									// Explicit top and bottom tags make the recursive call skip
									// its own naming and class logic.
									writeObject(sub,contents,sub.getClass().getFields(),indentLevel+subtab,"<"+kn,"</"+sn+">", elType,sn,null);
								}
			
								if (useSetName)
								{
									contents.append(indentString(indentLevel+1));
									contents.append("</"+stag+">\n");	
								}

                            }
                            else if (obj instanceof Reference)
                            {
                                Reference ref = (Reference) obj;
                                if (ref instanceof Nameable)
                                {
                                    ((Nameable) ref).setName(flds[i].getName());
                                }
                                // A reference field becomes an attribute holding the target name;
                                // the type label has no effect on the output.
                                appendNVAttr(indentLevel,header,"double",flds[i].getName(),ref.getTargetName());
                            }
							
							// in the case that the object is just another Object, then it has its
							// own tag & essentially mimics a sub-element
                            else if (obj instanceof Object)
                            {
								// The declared field type is passed as the default, so a value of
								// exactly that class gets no class attribute.
								String expectedClass = (flds[i].getType()).getName();
                                
								// One level deeper, tagged with the field name.
								writeObject(obj,contents,indentLevel+1,expectedClass,null,flds[i].getName());
							}
                            else 
                            {
								System.out.println("ERROR - XMLOut: unknown object type "+obj+" "+flds[i].getName());
                            }
                            
                         
                        }
                    }
					
			
			
			}
        }
	
        if (bottomTag==null)
        {
            // objtag is the same tag chosen for the header, so the start and end tags match.
            tailer.append("</"+objtag+">\n");
        }
		else
		{
			tailer.append(bottomTag+"\n");	
		}


        // Both buffers are complete, so the element can now be closed and emitted.
        if (useAttributes)
        {
            // empty elements are closed in the header and need no tailer
            if ( contents.length() == 0 )
            {
            	// Attribute mode with no children makes a self-closing element, and the separate
            	// tailer is discarded.
            	header.append("/>\n");
            	tailer = new StringBuffer();
            }
            else 
            {
            	header.append(">\n");  
            }
            
            sb.append(header);
            sb.append(contents);
            sb.append(tailer);
        }
        
		else if (onlyBasic)
		{
			// A scalar wrapper in non-attribute mode puts its text and closing tag on the header
			// line, e.g. <value>3</value>.
			sb.append(header);
			sb.append((bottomTag==null ? "</"+objtag+">" : bottomTag)+"\n");	
		}
        else
        {
            // Non-attribute mode with children: the closed start tag, then its child lines, then
            // the closing tag on its own line.
            sb.append(header);
            sb.append(contents);
            sb.append(tailer);
        }

    }


}
