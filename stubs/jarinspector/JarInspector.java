/*
 * Stand-in for the outside tool jarinspector.jar, which the network designer's Cleaning Wizzard
 * (WeldeTix.JarInspectorReshaper) runs as "java -jar jarinspector.jar Netdesc.jar" and which is
 * not available. Written from that caller only.
 *
 * It reads the classes in the given jar and the associations between them (a field whose type is
 * another class of the jar), lays the graph out in layers (cycles broken, long associations routed
 * through bend points, barycentre ordering) and writes the layout next to the jar, with the jar's
 * name ending in .prj (Netdesc.jar -> Netdesc.prj), in the form the reshaper reads:
 *   node "Temp.A": Location = top-left corner, Size = width and height;
 *   edge "Temp.A+Temp.B" (one per field, in field order): SourcePort, Path, TargetPort.
 *   Port locations are offsets from the centre of their node; Path locations are absolute.
 */
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarInspector
{
	static final double GAPX = 40, GAPY = 70, DUMMY = 10, MARGIN = 20;

	/** A box of the layout: a class, or a bend point of an association crossing a layer. */
	static class Box
	{
		String Name;	// null for a bend point
		double Width, Height, X, Y;	// X, Y: top-left
		int Layer;
		double Order;
		List<Box> Up = new ArrayList<Box>(), Down = new ArrayList<Box>();
		double cx() { return X + Width / 2; }
		double cy() { return Y + Height / 2; }
	}

	/** One association: the owner class, the field type, and the bend points in between. */
	static class Assoc
	{
		Box Src, Dst;
		List<Box> Bends = new ArrayList<Box>();
		int Index, Count;	// rank among the associations of the same pair
	}

	public static void main(String[] args) throws Exception
	{
		File jarFile = new File(args[0]);
		Map<String, Box> boxes = new TreeMap<String, Box>();
		Map<String, List<String>> fields = new TreeMap<String, List<String>>();

		JarFile jar = new JarFile(jarFile);
		URLClassLoader loader = new URLClassLoader(new URL[] { jarFile.toURI().toURL() }, null);
		List<String> names = new ArrayList<String>();
		for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();)
		{
			String n = e.nextElement().getName();
			if (n.endsWith(".class") && n.indexOf('$') == -1 && !n.endsWith("module-info.class"))
				names.add(n.substring(0, n.length() - 6).replace('/', '.'));
		}
		jar.close();
		for (String n : names)
		{
			List<String> types = new ArrayList<String>();
			for (Field f : Class.forName(n, false, loader).getDeclaredFields())
			{
				Class<?> t = f.getType();
				while (t.isArray()) t = t.getComponentType();
				if (names.contains(t.getName())) types.add(t.getName());
			}
			fields.put(n, types);
			Box b = new Box();
			b.Name = n;
			String shortName = n.substring(n.lastIndexOf('.') + 1);
			// a class box: the name on top, one line per association field below it
			b.Width = Math.max(60, 8 * shortName.length() + 20);
			b.Height = 30 + 8 * types.size();
			boxes.put(n, b);
		}
		loader.close();

		List<Assoc> assocs = new ArrayList<Assoc>();
		Map<String, List<Assoc>> pairs = new HashMap<String, List<Assoc>>();
		for (String n : fields.keySet())
			for (String t : fields.get(n))
			{
				Assoc a = new Assoc();
				a.Src = boxes.get(n);
				a.Dst = boxes.get(t);
				assocs.add(a);
				String key = n + "+" + t;
				if (!pairs.containsKey(key)) pairs.put(key, new ArrayList<Assoc>());
				a.Index = pairs.get(key).size();
				pairs.get(key).add(a);
			}
		for (List<Assoc> l : pairs.values())
			for (Assoc a : l) a.Count = l.size();

		List<List<Box>> layers = layer(new ArrayList<Box>(boxes.values()), assocs);
		order(layers);
		place(layers);
		write(new File(jarFile.getAbsoluteFile().getParentFile(),
				jarFile.getName().replaceFirst("\\.jar$", "") + ".prj"), boxes.values(), assocs);
	}

	/**
	 * Longest-path layering: associations that close a cycle (found by depth-first search) count
	 * backwards; an association spanning several layers gets a bend point in each layer between.
	 */
	static List<List<Box>> layer(List<Box> nodes, List<Assoc> assocs)
	{
		Map<Box, List<Box>> out = new HashMap<Box, List<Box>>();
		for (Box b : nodes) out.put(b, new ArrayList<Box>());
		for (Assoc a : assocs) if (a.Src != a.Dst) out.get(a.Src).add(a.Dst);
		// depth-first numbering: an edge to a box still on the stack is a back edge
		Map<Box, Integer> state = new HashMap<Box, Integer>();
		List<Box> finished = new ArrayList<Box>();
		List<String> back = new ArrayList<String>();
		for (Box b : nodes) dfs(b, out, state, finished, back);
		// reverse finishing order is a topological order of the graph without back edges
		for (int i = finished.size() - 1; i >= 0; i--)
		{
			Box b = finished.get(i);
			for (Box d : out.get(b))
				if (!back.contains(b.Name + "+" + d.Name)) d.Layer = Math.max(d.Layer, b.Layer + 1);
		}
		List<List<Box>> layers = new ArrayList<List<Box>>();
		for (Box b : nodes) slot(layers, b);
		for (Assoc a : assocs)
		{
			if (a.Src == a.Dst) continue;
			Box prev = a.Src;
			int step = a.Dst.Layer > a.Src.Layer ? 1 : -1;
			for (int l = a.Src.Layer + step; l != a.Dst.Layer; l += step)
			{
				Box d = new Box();
				d.Width = DUMMY;
				d.Height = DUMMY;
				d.Layer = l;
				slot(layers, d);
				link(prev, d);
				a.Bends.add(d);
				prev = d;
			}
			link(prev, a.Dst);
		}
		return layers;
	}

	static void dfs(Box b, Map<Box, List<Box>> out, Map<Box, Integer> state, List<Box> finished, List<String> back)
	{
		if (state.containsKey(b)) return;
		state.put(b, 1);
		for (Box d : out.get(b))
		{
			Integer s = state.get(d);
			if (s == null) dfs(d, out, state, finished, back);
			else if (s == 1) back.add(b.Name + "+" + d.Name);
		}
		state.put(b, 2);
		finished.add(b);
	}

	static void slot(List<List<Box>> layers, Box b)
	{
		while (layers.size() <= b.Layer) layers.add(new ArrayList<Box>());
		b.Order = layers.get(b.Layer).size();
		layers.get(b.Layer).add(b);
	}

	static void link(Box a, Box b)
	{
		if (a.Layer < b.Layer) { a.Down.add(b); b.Up.add(a); }
		else { b.Down.add(a); a.Up.add(b); }
	}

	/** Barycentre ordering, sweeping down and up a few times to reduce crossings. */
	static void order(List<List<Box>> layers)
	{
		for (int sweep = 0; sweep < 4; sweep++)
		{
			for (int l = 1; l < layers.size(); l++) sortBy(layers.get(l), true);
			for (int l = layers.size() - 2; l >= 0; l--) sortBy(layers.get(l), false);
		}
	}

	static void sortBy(List<Box> layer, boolean up)
	{
		final Map<Box, Double> bary = new HashMap<Box, Double>();
		for (Box b : layer)
		{
			List<Box> nb = up ? b.Up : b.Down;
			double s = 0;
			for (Box n : nb) s += n.Order;
			bary.put(b, nb.isEmpty() ? b.Order : s / nb.size());
		}
		layer.sort((a, b) -> Double.compare(bary.get(a), bary.get(b)));
		for (int i = 0; i < layer.size(); i++) layer.get(i).Order = i;
	}

	/** Rows top-down, boxes left to right, every row centred on the widest one. */
	static void place(List<List<Box>> layers)
	{
		double widest = 0;
		for (List<Box> l : layers) widest = Math.max(widest, rowWidth(l));
		double y = MARGIN;
		for (List<Box> l : layers)
		{
			double x = MARGIN + (widest - rowWidth(l)) / 2, tallest = 0;
			for (Box b : l) tallest = Math.max(tallest, b.Height);
			for (Box b : l)
			{
				b.X = x;
				b.Y = y + (tallest - b.Height) / 2;
				x += b.Width + GAPX;
			}
			y += tallest + GAPY;
		}
	}

	static double rowWidth(List<Box> l)
	{
		double w = -GAPX;
		for (Box b : l) w += b.Width + GAPX;
		return Math.max(w, 0);
	}

	static void write(File prj, java.util.Collection<Box> nodes, List<Assoc> assocs) throws Exception
	{
		PrintWriter o = new PrintWriter(prj, "UTF-8");
		o.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		o.println("<Project>\n<Diagrams>\n<graphml>\n<graph>");
		for (Box b : nodes)
		{
			o.println("<node uml.uid=\"" + b.Name + "\"><data><NodeLayout>");
			o.println("<Location>\n<X>" + b.X + "</X>\n<Y>" + b.Y + "</Y>\n</Location>");
			o.println("<Size>\n<Width>" + b.Width + "</Width>\n<Height>" + b.Height + "</Height>\n</Size>");
			o.println("</NodeLayout></data></node>");
		}
		for (Assoc a : assocs)
		{
			// parallel associations of one pair leave and arrive side by side
			double spread = (a.Index - (a.Count - 1) / 2.0) * 12;
			double sx, sy, tx, ty;
			List<double[]> path = new ArrayList<double[]>();
			if (a.Src == a.Dst)
			{
				// a loop on the right side of the box
				double out = a.Src.Width / 2 + 20 + 12 * a.Index, h = a.Src.Height / 4;
				sx = a.Src.Width / 2; sy = -h;
				tx = a.Src.Width / 2; ty = h;
				path.add(new double[] { a.Src.cx() + out, a.Src.cy() - h });
				path.add(new double[] { a.Src.cx() + out, a.Src.cy() + h });
			}
			else
			{
				boolean down = a.Dst.Layer > a.Src.Layer;
				sx = spread; sy = (down ? 1 : -1) * a.Src.Height / 2;
				tx = spread; ty = (down ? -1 : 1) * a.Dst.Height / 2;
				for (Box d : a.Bends) path.add(new double[] { d.cx() + spread, d.cy() });
			}
			o.println("<edge uml.uid=\"" + a.Src.Name + "+" + a.Dst.Name + "\"><data><CompositeLayout><EdgeLayout>");
			o.println("<SourcePort>" + location(sx, sy) + "</SourcePort>");
			o.print("<Path>");
			for (double[] p : path) o.print(location(p[0], p[1]));
			o.println("</Path>");
			o.println("<TargetPort>" + location(tx, ty) + "</TargetPort>");
			o.println("</EdgeLayout></CompositeLayout></data></edge>");
		}
		o.println("</graph>\n</graphml>\n</Diagrams>\n</Project>");
		o.close();
	}

	static String location(double x, double y)
	{
		return "<Location>\n<X>" + x + "</X>\n<Y>" + y + "</Y>\n</Location>";
	}
}
