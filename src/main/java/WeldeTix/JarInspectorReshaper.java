/*
 * Lays out a network on a NetEditPanel by round-tripping it through an external layout tool.
 * Reshape first builds a NodePopulation for each population and probe, then groups projections and
 * attachments into LinkProjections keyed by their endpoint names. It then calls Output on each
 * node, compiles and jars the Temp directory through shell commands, and runs jarinspector.jar on
 * the jar. Next it reads node positions, node sizes and edge routes from the graphml section of
 * Netdesc.prj through TreatNode and TreatLink. Finally it displays every node and link, deletes
 * the generated files and asks the panel to rerender. The Nodes and Links tables carry state
 * between these steps, so parsing must follow their construction.
 */
package WeldeTix;

import selvimex.GridReshaper;
import selvimex.LinkProjection;
import selvimex.NetEditPanel;
import selvimex.NodePopulation;
import selvimex.RGBColour;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;

public class JarInspectorReshaper implements GridReshaper
{
	/**
	 * Nodes must be filled before the projection and attachment loops, because those loops resolve
	 * endpoint names through it. A probe that shares a population's name replaces it, since put
	 * overwrites the key.
	 */
	public void Reshape(mivivia.model.network.Network net,NetEditPanel parent) 
	{
		for (int i=0;i<net.elements.size();i++)
		{
			mivivia.model.network.Population truc;
			truc=(mivivia.model.network.Population)net.elements.elementAt(i);
			Nodes.put(truc.getName(),new NodePopulation(truc.getName(),truc));
		}
		for (int i=0;i<net.probes.size();i++)
		{
			mivivia.model.network.Probe truc;
			truc=(mivivia.model.network.Probe)net.probes.elementAt(i);
			Nodes.put(truc.getName(),new NodePopulation(truc.getName(),truc));
		}
		for (int i=0;i<net.projections.size();i++)
		{
			String srcPop=null,dstPop=null;
			NodePopulation src=null,dest=null;

			mivivia.model.network.Projection truc;
			truc=(mivivia.model.network.Projection)net.projections.elementAt(i);

			if (truc.source!=null)
			{
				srcPop=truc.source.getTargetName();
				// Keeps the text after the last "elements." (9 characters), then cuts at the first
				// dot. For example, "net.elements.PopA.out" gives "PopA", and a name with neither
				// marker is used whole.
				int dotindex=srcPop.lastIndexOf("elements.");
				if (dotindex!=-1)
				{
					srcPop=srcPop.substring(dotindex+9);
				}
				dotindex=srcPop.indexOf('.');
				if (dotindex!=-1)
				{
					srcPop=srcPop.substring(0,dotindex);
				}
				// src stays null when the name matches no node. When the projection has no source,
				// srcPop stays null too, giving a key such as "Temp.null+Temp.PopB".
				src=(NodePopulation)Nodes.get(srcPop);
			}
			if (truc.dest!=null)
			{
				dstPop=truc.dest.getTargetName();
				int dotindex=dstPop.lastIndexOf("elements.");
				if (dotindex!=-1)
				{
					dstPop=dstPop.substring(dotindex+9);
				}
				dotindex=dstPop.indexOf('.');
				if (dotindex!=-1)
				{
					dstPop=dstPop.substring(0,dotindex);
				}
				dest=(NodePopulation)Nodes.get(dstPop);
			}
			// Each Links value is a Vector whose element 0 is an Integer count of the links
			// sharing the key, followed by the LinkProjections in insertion order. For example,
			// two projections from A to B give [2, L1, L2].
			Vector machin=(Vector)Links.get(new String("Temp."+srcPop+"+Temp."+dstPop));
			if (machin==null)
			{
				machin=new Vector(1,1);
				Integer Counter=new Integer(1);
				machin.add(Counter);
				machin.add(new LinkProjection(truc,src,dest));
				Links.put(new String("Temp."+srcPop+"+Temp."+dstPop),machin);
			}
			else
			{
				Integer Counter=(Integer)machin.get(0);
				machin.setElementAt(new Integer(Counter.intValue()+1),0);
				machin.add(new LinkProjection(truc,src,dest));
			}
			// dest is added as found, including when it is null.
			if (src!=null) src.Neighbours.add(dest);
		}
		// Attachments use the same grouping as projections and share the Links table. An
		// attachment and a projection with the same endpoint names therefore join one Vector and
		// one count.
		for (int i=0;i<net.attachments.size();i++)
		{
			String srcPop=null,dstPop=null;
			NodePopulation src=null,dest=null;

			mivivia.model.network.Attachment truc;
			truc=(mivivia.model.network.Attachment)net.attachments.elementAt(i);

			if (truc.source!=null)
			{
				srcPop=truc.source.getTargetName();
				int dotindex=srcPop.lastIndexOf("elements.");
				if (dotindex!=-1)
				{
					srcPop=srcPop.substring(dotindex+9);
				}
				dotindex=srcPop.indexOf('.');
				if (dotindex!=-1)
				{
					srcPop=srcPop.substring(0,dotindex);
				}
				src=(NodePopulation)Nodes.get(srcPop);
			}
			if (truc.dest!=null)
			{
				dstPop=truc.dest.getTargetName();

				// The destination is a probe, so its name follows the last "probes." (7
				// characters) instead of "elements.".
				int dotindex=dstPop.lastIndexOf("probes.");
				if (dotindex!=-1)
				{
					dstPop=dstPop.substring(dotindex+7);
				}
				dotindex=dstPop.indexOf('.');
				if (dotindex!=-1)
				{
					dstPop=dstPop.substring(0,dotindex);
				}

				dest=(NodePopulation)Nodes.get(dstPop);
			}
			Vector machin=(Vector)Links.get(new String("Temp."+srcPop+"+Temp."+dstPop));
			if (machin==null)
			{
				machin=new Vector(1,1);
				Integer Counter=new Integer(1);
				machin.add(Counter);
				machin.add(new LinkProjection(truc,src,dest));
				Links.put(new String("Temp."+srcPop+"+Temp."+dstPop),machin);
			}
			else
			{
				Integer Counter=(Integer)machin.get(0);
				machin.setElementAt(new Integer(Counter.intValue()+1),0);
				machin.add(new LinkProjection(truc,src,dest));
			}
			if (src!=null) src.Neighbours.add(dest);
		}

		// Outputting the network description
		File dir;
		dir = new File("Temp");
		dir.mkdir();

		// Output is called on every node before the compile step below.
		Enumeration enum_=Nodes.elements();
		while(enum_.hasMoreElements())
		{
			NodePopulation truc=(NodePopulation)enum_.nextElement();
			truc.Output();
		}
		for (long count=0;count<=250000000;count++);
    	Process p;

    	try
		{
    		// Runtime.exec does not pass the command through a shell, so a shell expands the wildcards.
    		p = Runtime.getRuntime().exec(new String[] {"sh", "-c", "javac ./Temp/*.java"} );
    		// waitDrained runs each command to completion before the next starts, so jar sees the
    		// compiled classes and the inspector sees the finished jar.
    		waitDrained(p);

    		p = Runtime.getRuntime().exec(new String[] {"sh", "-c", "jar cf Netdesc.jar ./Temp/*.class"} );
    		waitDrained(p);

    		String[] stuff=new String[1];
    		stuff[0]=new String("Netdesc.jar");
    		System.out.println("java -jar jarinspector.jar  Netdesc.jar");
    		// The single-string exec splits the command on whitespace and runs it without a shell;
    		// no wildcard is involved here.
    		p = Runtime.getRuntime().exec("java -jar jarinspector.jar  Netdesc.jar");
    		waitDrained(p);
    	}
    	catch(Exception e)
    	{
    		// A failure in any of the three commands lands here, and the method still goes on to
    		// read the layout file.
    		System.out.println("could not compile");
    	}
    	try
        {
    		// A missing Netdesc.prj throws FileNotFoundException. The Throwable catch below prints
    		// it, and the nodes and links are still displayed afterwards.
    		InputStream is = new FileInputStream(new File("Netdesc.prj"));
            if (is == null) return;

            SAXBuilder parser = new SAXBuilder();
            // external entities are not resolved
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document jdomDocumentt = parser.build(is);
            root=jdomDocumentt.getRootElement();
            Element subElement = null;
            List list = root.getChildren();
            // Search pattern used throughout: subElement becomes the first child with the wanted
            // name, or null when none matches or there are no children. Each later stage runs only
            // on a non-null result, along the path root, Diagrams, graphml, graph.
            for (int i=0; i<list.size(); i++)
            {
            	subElement = (Element)list.get(i);
            	if (subElement.getName().compareTo("Diagrams") == 0) break;
                subElement = null;
            }
            if (subElement != null)
            {
            	list = subElement.getChildren();
                for (int i=0; i<list.size(); i++)
                {
                	subElement = (Element)list.get(i);
                	if (subElement.getName().compareTo("graphml") == 0) break;
                    subElement = null;
                }
            }
            if (subElement != null)
            {
            	list = subElement.getChildren();
                for (int i=0; i<list.size(); i++)
                {
                	subElement = (Element)list.get(i);
                	if (subElement.getName().compareTo("graph") == 0) break;
                    subElement = null;
                }
            }
            if (subElement != null)
            {
            	list = subElement.getChildren();
                for (int i=0; i<list.size(); i++)
                {
                	subElement = (Element)list.get(i);
                    // Only node and edge children of the graph are used, and other children are
                    // ignored.
                    if (subElement.getName().compareTo("node") == 0)
                    	TreatNode(subElement);
                    else if (subElement.getName().compareTo("edge") == 0)
                        TreatLink(subElement);
                }
            }
            System.out.println("stuff");
            is.close();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        // Now we have all the data layout-wise for this project, so let's draw it on top of the window
        // but first, we have to initialise the random number colour generator
        GregorianCalendar stuff=new GregorianCalendar();
        RGBColour.InitSeed(stuff.getTimeInMillis());
		// starting with the population
        enum_=Nodes.keys();
		while(enum_.hasMoreElements())
		{
			String key=(String)enum_.nextElement();
			NodePopulation v=(NodePopulation)Nodes.get(key);
			if (v!=null) v.display();
		}
		enum_=Links.keys();
		while(enum_.hasMoreElements())
		{
			String key=(String)enum_.nextElement();
			Vector v=(Vector)Links.get(key);
			// Starts at index 1 because element 0 of each Vector is the Integer count, not a link.
			if (v!=null) for (int i=1;i<v.size();i++)
				((LinkProjection)v.elementAt(i)).display();
		}

		// Remove the generated files
		String[] children = dir.list();
		boolean success=true;
		for (int i=0; i<children.length; i++)
		{
			File truc = new File(dir, children[i]);
			truc.delete();
			if (success==false) break;
		}
		if (success)
		{
			dir.delete();
			File truc;
			truc=new File("Netdesc.jar");
			truc.delete();
			// The panel is rerendered and repainted only on this branch, after the generated files
			// are removed.
			parent.rerender();
			parent.repaint();
		}
		else
		{
			System.out.println("Can't remove the files");
		}
	}
	/**
	 * Maps a graphml node to its NodePopulation by the uml.uid text after its first dot; for
	 * example, "Temp.PopA" gives "PopA". A uid with no dot, or one naming no known node, is
	 * skipped. A node without uml.uid makes getAttribute return null, so getValue throws.
	 */
	private void TreatNode(Element subElement)
	{
        Attribute a = subElement.getAttribute("uml.uid");
        String Name=a.getValue();
        int dotindex=Name.indexOf('.');
        if (dotindex==-1) return;
        Name=Name.substring(dotindex+1);
        NodePopulation myNode=(NodePopulation)Nodes.get(Name);
        if (myNode==null) return;

        List list = subElement.getChildren();
        for (int i=0; i<list.size(); i++)
        {
        	subElement = (Element)list.get(i);
        	if (subElement.getName().compareTo("data") == 0) break;
            subElement = null;
        }
        if (subElement != null)
        {
        	list = subElement.getChildren();
            for (int i=0; i<list.size(); i++)
            {
            	subElement = (Element)list.get(i);
            	if (subElement.getName().compareTo("NodeLayout") == 0) break;
                subElement = null;
            }
        }
        if (subElement != null)
        {
        	List tmplist = subElement.getChildren();
	        for (int i=0; i<tmplist.size(); i++)
    	    {
            	subElement = (Element)tmplist.get(i);
            	if (subElement.getName().compareTo("Location") == 0)
            	{
            		// getContent keeps text nodes such as indentation. Indices 1 and 3 are the X
            		// and Y elements only when the content runs [text, X, text, Y, text]; any
            		// other layout fails the Element cast.
            		List list2=subElement.getContent();
            		Element tmpElement = (Element)list2.get(1);
                	Text tempValue = (Text)tmpElement.getContent().get(0);
                	double X = Double.parseDouble(tempValue.getValue());
                	myNode.setX(X);
                	tmpElement = (Element)list2.get(3);
                	tempValue = (Text)tmpElement.getContent().get(0);
                	double Y = Double.parseDouble(tempValue.getValue());
            		myNode.setY(Y);
            	}
            	else if (subElement.getName().compareTo("Size") == 0)
            	{
            		// Same positional layout as Location, giving width then height.
            		List list2=subElement.getContent();
            		Element tmpElement = (Element)list2.get(1);
                	Text tempValue = (Text)tmpElement.getContent().get(0);
                	double X = Double.parseDouble(tempValue.getValue());
                	myNode.setWidth(X);
                	tmpElement = (Element)list2.get(3);
                	tempValue = (Text)tmpElement.getContent().get(0);
                	double Y = Double.parseDouble(tempValue.getValue());
                	myNode.setHeight(Y);
                }
            	else subElement = null;
	        }
        }
	}

	/**
	 * Edge uids are looked up whole, so they must equal a Links key such as "Temp.PopA+Temp.PopB".
	 */
	private void TreatLink(Element subElement)
	{
		Attribute a = subElement.getAttribute("uml.uid");
        String Name=a.getValue();
        Vector machin=(Vector)Links.get(Name);
		if (machin==null)
			return;

		Integer Counter=(Integer)machin.get(0);
		// The count doubles as the index of the next link to claim, so edges sharing a key take
		// links from last to first. With [2, L1, L2], the first edge gets L2 and the count drops
		// to 1, then the second edge gets L1.
		LinkProjection myLink=(LinkProjection)machin.elementAt(Counter);
		machin.setElementAt(new Integer(Counter.intValue()-1),0);

        if (myLink==null) return;

        List list = subElement.getChildren();
        for (int i=0; i<list.size(); i++)
        {
        	subElement = (Element)list.get(i);
        	if (subElement.getName().compareTo("data") == 0) break;
            subElement = null;
        }
        if (subElement != null)
        {
        	list = subElement.getChildren();
            for (int i=0; i<list.size(); i++)
            {
            	subElement = (Element)list.get(i);
            	if (subElement.getName().compareTo("CompositeLayout") == 0) break;
                subElement = null;
            }
        }
        if (subElement != null)
        {
        	list = subElement.getChildren();
            for (int i=0; i<list.size(); i++)
            {
            	subElement = (Element)list.get(i);
            	if (subElement.getName().compareTo("EdgeLayout") == 0) break;
                subElement = null;
            }
        }
        if (subElement != null)
        {
        	// Points are appended in the order SourcePort, TargetPort and Path appear inside
        	// EdgeLayout, so the link's path follows document order.
        	List list2 = subElement.getChildren();
	        for (int i=0; i<list2.size(); i++)
    	    {
            	subElement = (Element)list2.get(i);
            	if (subElement.getName().compareTo("SourcePort") == 0)
            	{
            		subElement = (Element)subElement.getChildren().get(0);
            		if (subElement.getName().compareTo("Location") == 0)
            		{
            			// Unlike getContent in TreatNode, getChildren returns elements only, so
            			// indices 0 and 1 are the X and Y elements whatever whitespace surrounds
            			// them.
            			Element tmpElement = (Element)subElement.getChildren().get(0);
                		Text tempValue = (Text)tmpElement.getContent().get(0);
                		double X = Double.parseDouble(tempValue.getValue());
                		tmpElement = (Element)subElement.getChildren().get(1);
                		tempValue = (Text)tmpElement.getContent().get(0);
                		double Y = Double.parseDouble(tempValue.getValue());
                		// Coordinates are truncated to int (12.7 becomes 12) and stored as a
                		// Dimension that serves as a point.
                		myLink.addPath(new Dimension((int)X,(int)Y));
            		}
            	}
            	else if (subElement.getName().compareTo("TargetPort") == 0)
            	{
            		subElement = (Element)subElement.getChildren().get(0);
            		if (subElement.getName().compareTo("Location") == 0)
            		{
            			Element tmpElement = (Element)subElement.getChildren().get(0);
                		Text tempValue = (Text)tmpElement.getContent().get(0);
                		double X = Double.parseDouble(tempValue.getValue());
                		tmpElement = (Element)subElement.getChildren().get(1);
                		tempValue = (Text)tmpElement.getContent().get(0);
                		double Y = Double.parseDouble(tempValue.getValue());
                		myLink.addPath(new Dimension((int)X,(int)Y));
            		}
            	}
            	else if (subElement.getName().compareTo("Path") == 0)
            	{
               		// Each Location among the Path children adds one point, and other children are
               		// skipped.
               		List list3 = subElement.getChildren();
            		for (int k=0; k<list3.size();k++)
	            	{
	            		subElement = (Element)list3.get(k);
	            		if (subElement.getName().compareTo("Location") == 0)
	            		{
	            			Element tmpElement = (Element)subElement.getChildren().get(0);
	                		Text tempValue = (Text)tmpElement.getContent().get(0);
	                		double X = Double.parseDouble(tempValue.getValue());
	                		tmpElement = (Element)subElement.getChildren().get(1);
	                		tempValue = (Text)tmpElement.getContent().get(0);
	                		double Y = Double.parseDouble(tempValue.getValue());
	                		myLink.addPath(new Dimension((int)X,(int)Y));
	            		}
	            	}
            	}
 	           	else
            		subElement = null;
	        }
        }
	}
	/**
	 * Closing stdin gives the child end of input. Draining stderr on a separate thread while
	 * stdout is read here keeps either pipe from filling and stalling the child. join ensures
	 * stderr is fully read before waitFor returns the exit code.
	 */
	private static int waitDrained(Process p) throws Exception
	{
		p.getOutputStream().close();
		final InputStream err = p.getErrorStream();
		Thread t = new Thread() { public void run() {
			try { byte[] b = new byte[4096]; while (err.read(b) != -1); } catch (java.io.IOException e) {}
		} };
		t.start();
		InputStream out = p.getInputStream();
		try { byte[] b = new byte[4096]; while (out.read(b) != -1); } finally { out.close(); }
		t.join();
		err.close();
		return p.waitFor();
	}
	/**
	 * Keyed by population or probe name, filled in Reshape and looked up by TreatNode.
	 */
	Hashtable<String, NodePopulation> Nodes=new Hashtable<String, NodePopulation>();
	/**
	 * Keyed by "Temp.<source>+Temp.<destination>". Each Vector holds an Integer count at index 0,
	 * followed by the LinkProjections for that pair.
	 */
	Hashtable<String, Vector<Object>> Links=new Hashtable<String, Vector<Object>>();
	/**
	 * Root element of the last parsed Netdesc.prj.
	 */
	Element root;
}
