package galnonor.util.loaders.nmllauncher;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import dorravan.PlayerCallBack;

import galnonor.iface.PopulationBuilder;
import galnonor.iface.ScriptReader;
import galnonor.iface.Time;
import galnonor.implementation.GeneralProjectionImpl;
import galnonor.implementation.Grid3DPopulation;
import galnonor.implementation.PopulationBuilderImpl;
import galnonor.implementation.Position3DPopulation;
import galnonor.implementation.ScriptReaderImpl;
import galnonor.mivivia.GalnonorControlModuleImpl;
import galnonor.mivivia.GalnonorDestMethodImpl;
import galnonor.mivivia.GalnonorEntityClassImpl;
import galnonor.mivivia.GalnonorSourceMethodImpl;

import mivivia.MiviviaPkg;
import mivivia.core.Ref;
import mivivia.environment.schedule.ControlledSchedule;
import mivivia.environment.schedule.Schedule;
import mivivia.model.I_Clamp.I_Clamp;
import mivivia.model.cell.ModuleNeuron;
import mivivia.model.network.Attachment;
import mivivia.model.network.GeneralProjection;
import mivivia.model.network.Grid1DStructure;
import mivivia.model.network.Grid3DStructure;
import mivivia.model.network.ModuleAttachment;
import mivivia.model.network.ModulePosition;
import mivivia.model.network.ModuleProbe;
import mivivia.model.network.ModuleProjection;
import mivivia.model.network.Network;
import mivivia.model.network.NetworkPkg;
import mivivia.model.network.PopulationStructure;
import mivivia.model.network.PositionModule;
import mivivia.model.network.RealPopulation;
import mivivia.model.network.SubNetwork;
import mivivia.sim.run.BuildableProjection;
import mivivia.sim.run.RunnableCellFactory;
import mivivia.sim.run.RunnableControl;
import mivivia.util.Namespace;

/**
 * Turns a loaded MiviVia model into kernel populations and connections and runs it.
 *
 * The model is the MiviviaPkg read by XML_Reader; its first NetworkPkg gives the main network
 * (MainNetwork, else the first network). Every RealPopulation of that network and of the
 * networks its SubNetworks name becomes a kernel population named by its dotted path
 * ("Net.pop", "Net.sub.pop"), made of the entities of a GalnonorEntityClassImpl wrapping the
 * cell factory of its element class (a ModuleNeuron). A ModuleProbe whose module is a cell
 * factory becomes a population too ("Net.probe"); one whose module is an I_Clamp is the current
 * injected into the populations attached to it. Projections and module attachments are
 * connected through their source and destination methods.
 */
public class GalnonorMiviViaLauncher {

  /** the player that shows the status lines; null when there is none */
  public static PlayerCallBack Player = null;

  static boolean debug = false;

  protected XML_Reader reader;
  protected Object model;
  protected Namespace ns;

  protected NetworkPkg netPkg = null;
  protected Network mainNet = null;
  /** dotted prefix of the main network, e.g. "Net." */
  protected String mainPrefix = "";

  /** entity class by element class (or probe) name */
  protected Hashtable entityClasses = new Hashtable();
  /** injected current by kernel population name */
  protected Hashtable clamps = new Hashtable();

  public GalnonorMiviViaLauncher(XML_Reader reader, Object model, Namespace ns) {
    this.reader = reader;
    this.model = model;
    this.ns = ns;
  }

  /**
   * Player is static, so every launcher in the JVM shares the same status output.
   */
  static void println(String s) {
    if (Player != null)
      Player.println(s);
    else
      System.out.println(s);
  }

  protected ScriptReader getScriptReader() {
    return (ScriptReader) reader.getReader();
  }

  /**
   * Finds the network package and its main network, and makes one entity class per element
   * class used by a population or probe.
   */
  public void loadPrototypes() {
    // Every early return here leaves mainNet null, so buildModel and runSimulation then do
    // nothing.
    if (!(model instanceof MiviviaPkg)) {
      println("GalnonorMiviViaLauncher : the model is not a MiviviaPkg, nothing to build");
      return;
    }
    MiviviaPkg pkg = (MiviviaPkg) model;
    // Stops at the first NetworkPkg; later network packages in the model are ignored.
    for (Iterator it = pkg.models.iterator(); it.hasNext() && netPkg == null;) {
      Object o = it.next();
      if (o instanceof NetworkPkg)
        netPkg = (NetworkPkg) o;
    }
    if (netPkg == null) {
      println("GalnonorMiviViaLauncher : no network package in the model");
      return;
    }
    // When MainNetwork is unset, unnamed or its lookup gives null, the first network of the
    // package is used instead.
    if (netPkg.MainNetwork != null && netPkg.MainNetwork.getTargetName() != null
        && netPkg.MainNetwork.getTargetName().length() > 0)
      mainNet = (Network) lookup(netPkg.MainNetwork, "Network");
    if (mainNet == null && netPkg.networks.size() > 0)
      mainNet = (Network) netPkg.networks.getElements().elementAt(0);
    if (mainNet == null) {
      println("GalnonorMiviViaLauncher : no network in package " + netPkg.getName());
      return;
    }
    // Every kernel population name starts with this prefix, e.g. "Net.pop1". findClamps, construct
    // and connect build names the same way, so they must agree.
    mainPrefix = mainNet.getName() + ".";
    println("Load prototypes of network " + mainNet.getName());
    loadPrototypes(mainNet, mainPrefix);
  }

  protected void loadPrototypes(Network net, String prefix) {
    for (Iterator it = net.elements.iterator(); it.hasNext();) {
      Object o = it.next();
      if (o instanceof RealPopulation) {
        RealPopulation pop = (RealPopulation) o;
        String key = pop.elementClass.getTargetName();
        // Entity classes are keyed by element class name only, so populations sharing a class,
        // even in different sub-networks, share one entity class.
        if (entityClasses.get(key) == null) {
          Object cell = lookup(pop.elementClass, "Element");
          // Only a ModuleNeuron's module parameters can supply the factory. Other element classes
          // give null and are reported.
          Object factory = (cell instanceof ModuleNeuron) ? ((ModuleNeuron) cell).module.parameters : null;
          if (factory instanceof RunnableCellFactory) {
            entityClasses.put(key, makeEntityClass((RunnableCellFactory) factory, cell));
            println("Prototype " + key + " : " + factory.getClass().getName());
          } else
            println("GalnonorMiviViaLauncher : element class " + key + " of " + prefix + pop.getName() + " has no cell factory");
        }
      } else if (o instanceof SubNetwork) {
        Network sub = subNetwork((SubNetwork) o);
        if (sub != null)
          loadPrototypes(sub, prefix + ((SubNetwork) o).getName() + ".");
      }
    }
    for (Iterator it = net.probes.iterator(); it.hasNext();) {
      Object o = it.next();
      if (!(o instanceof ModuleProbe))
        continue;
      ModuleProbe probe = (ModuleProbe) o;
      Object params = probe.module.parameters;
      // Probes are keyed by their dotted path, not a class name, which is how construct finds
      // them. Probes with another module, such as an I_Clamp, get no entity class.
      if (params instanceof RunnableCellFactory)
        entityClasses.put(prefix + probe.getName(), makeEntityClass((RunnableCellFactory) params, probe));
    }
  }

  protected GalnonorEntityClassImpl makeEntityClass(RunnableCellFactory factory, Object cellModel) {
    GalnonorEntityClassImpl ec = new GalnonorEntityClassImpl(factory);
    ec.init(cellModel);
    return ec;
  }

  /**
   * Constructs the populations and probes, connects the projections and attachments, starts the
   * control modules and initialises the simulation; only in the process that constructs.
   */
  public void buildModel() {
    ScriptReader sr = getScriptReader();
    // Assumes the reader is a ScriptReaderImpl.
    if (!((ScriptReaderImpl) sr).needToConstruct()) {
      println("GalnonorMiviViaLauncher : this process does not build the model");
      return;
    }
    if (mainNet == null)
      return;
    // findClamps must run first, because construct reads each population's clamp from the table it
    // fills.
    findClamps(mainNet, mainPrefix);
    construct(sr, mainNet, mainPrefix);
    connect(sr, mainNet, mainPrefix);
    Schedule schedule = ((MiviviaPkg) model).environment.schedule;
    if (schedule instanceof ControlledSchedule) {
      Object rc = ((ControlledSchedule) schedule).module.parameters;
      if (rc instanceof RunnableControl) {
        println("Start control module " + rc.getClass().getName());
        new GalnonorControlModuleImpl((RunnableControl) rc).run(sr);
      }
    }
    // initSim comes last, after populations, connections and the control module.
    sr.initSim();
  }

  /** Records the I_Clamp of every attachment whose destination probe carries one. */
  protected void findClamps(Network net, String prefix) {
    for (Iterator it = net.attachments.iterator(); it.hasNext();) {
      Object o = it.next();
      // ModuleAttachments are connected in connect; only plain attachments can carry a clamp.
      if (!(o instanceof Attachment) || o instanceof ModuleAttachment)
        continue;
      Attachment at = (Attachment) o;
      ModuleProbe probe = probe(net, at.dest);
      if (probe != null && probe.module.parameters instanceof I_Clamp && at.source != null)
        clamps.put(prefix + popPath(at.source), probe.module.parameters);
    }
    for (Iterator it = net.elements.iterator(); it.hasNext();) {
      Object o = it.next();
      if (o instanceof SubNetwork) {
        Network sub = subNetwork((SubNetwork) o);
        if (sub != null)
          findClamps(sub, prefix + ((SubNetwork) o).getName() + ".");
      }
    }
  }

  protected void construct(ScriptReader sr, Network net, String prefix) {
    for (Iterator it = net.elements.iterator(); it.hasNext();) {
      Object o = it.next();
      if (o instanceof RealPopulation) {
        RealPopulation pop = (RealPopulation) o;
        // A population whose element class got no factory in loadPrototypes is skipped here too.
        GalnonorEntityClassImpl ec = (GalnonorEntityClassImpl) entityClasses.get(pop.elementClass.getTargetName());
        if (ec == null)
          continue;
        String name = prefix + pop.getName();
        // The clamp is null when no attachment gave one.
        PopulationBuilder pb = makeBuilder(name, pop.structure, ec, (I_Clamp) clamps.get(name));
        if (pb == null) {
          println("GalnonorMiviViaLauncher : structure of " + name + " not supported");
          continue;
        }
        println("Construct population " + name + " of " + pb.getNumEnts() + " cells");
        sr.construct(pb);
      } else if (o instanceof SubNetwork) {
        Network sub = subNetwork((SubNetwork) o);
        if (sub != null)
          construct(sr, sub, prefix + ((SubNetwork) o).getName() + ".");
      }
    }
    for (Iterator it = net.probes.iterator(); it.hasNext();) {
      Object o = it.next();
      if (!(o instanceof ModuleProbe))
        continue;
      String name = prefix + ((ModuleProbe) o).getName();
      GalnonorEntityClassImpl ec = (GalnonorEntityClassImpl) entityClasses.get(name);
      if (ec == null)
        continue;
      println("Construct probe " + name);
      // A probe becomes a one-entity population, built like a Grid1D one but without a clamp.
      sr.construct(new PopulationBuilderImpl(name, 1, ec, null, null));
    }
  }

  /**
   * The builder for a population structure: a row for Grid1DStructure, a grid for
   * Grid3DStructure, the module's positions for ModulePosition; null for any other structure.
   */
  protected static PopulationBuilder makeBuilder(String name, PopulationStructure ps, GalnonorEntityClassImpl ec, I_Clamp clamp) {
    if (ps instanceof Grid1DStructure)
      return new PopulationBuilderImpl(name, ((Grid1DStructure) ps).size, ec, null, clamp);
    if (ps instanceof Grid3DStructure) {
      Grid3DStructure g = (Grid3DStructure) ps;
      return new Grid3DPopulation(name, g.xsize, g.ysize, g.zsize, 0.0, 0.0, 0.0, 1.0, 1.0, 1.0, ec, clamp);
    }
    if (ps instanceof ModulePosition && ((ModulePosition) ps).module.parameters instanceof PositionModule) {
      PositionModule pm = (PositionModule) ((ModulePosition) ps).module.parameters;
      return new Position3DPopulation(name, pm.getSize(), ec, pm, clamp);
    }
    return null;
  }

  protected void connect(ScriptReader sr, Network net, String prefix) {
    for (Iterator it = net.projections.iterator(); it.hasNext();) {
      Object o = it.next();
      mivivia.sim.run.SourceMethod sm = null;
      mivivia.sim.run.DestMethod dm = null;
      // Any other projection kind, or a ModuleProjection whose module is not a
      // BuildableProjection, leaves sm and dm null, and connect reports it.
      if (o instanceof ModuleProjection && ((ModuleProjection) o).module.parameters instanceof BuildableProjection) {
        BuildableProjection bp = (BuildableProjection) ((ModuleProjection) o).module.parameters;
        sm = bp.getSourceMethod();
        dm = bp.getDestMethod();
      } else if (o instanceof GeneralProjection) {
        GeneralProjection gp = (GeneralProjection) o;
        if (gp.sourceMethod.parameters instanceof mivivia.sim.run.SourceMethod)
          sm = (mivivia.sim.run.SourceMethod) gp.sourceMethod.parameters;
        if (gp.destMethod.parameters instanceof mivivia.sim.run.DestMethod)
          dm = (mivivia.sim.run.DestMethod) gp.destMethod.parameters;
      }
      // Every entry of projections is taken to be a network Projection here, whichever branch ran
      // above.
      mivivia.model.network.Projection p = (mivivia.model.network.Projection) o;
      connect(sr, p.getName(), prefix + popPath(p.source), prefix + popPath(p.dest), sm, dm);
    }
    for (Iterator it = net.attachments.iterator(); it.hasNext();) {
      Object o = it.next();
      if (!(o instanceof ModuleAttachment))
        continue;
      ModuleAttachment at = (ModuleAttachment) o;
      // Attachments to a probe outside this network are skipped. The destination is the probe's
      // name, not a population path.
      ModuleProbe probe = probe(net, at.dest);
      if (probe == null)
        continue;
      Object sm = at.sourceMethod.parameters;
      Object dm = at.destMethod.parameters;
      connect(sr, at.getName(), prefix + popPath(at.source), prefix + probe.getName(),
              sm instanceof mivivia.sim.run.SourceMethod ? (mivivia.sim.run.SourceMethod) sm : null,
              dm instanceof mivivia.sim.run.DestMethod ? (mivivia.sim.run.DestMethod) dm : null);
    }
    for (Iterator it = net.elements.iterator(); it.hasNext();) {
      Object o = it.next();
      if (o instanceof SubNetwork) {
        Network sub = subNetwork((SubNetwork) o);
        if (sub != null)
          connect(sr, sub, prefix + ((SubNetwork) o).getName() + ".");
      }
    }
  }

  protected void connect(ScriptReader sr, String name, String src, String dst,
                         mivivia.sim.run.SourceMethod sm, mivivia.sim.run.DestMethod dm) {
    // A missing method skips that connection with a message; the remaining connections still go
    // ahead.
    if (sm == null || dm == null) {
      println("GalnonorMiviViaLauncher : " + name + " has no source and destination method");
      return;
    }
    println("Connect " + src + " to " + dst + " (" + name + ")");
    sr.connect(new GeneralProjectionImpl(src, dst, new GalnonorSourceMethodImpl(sm), new GalnonorDestMethodImpl(dm)));
  }

  /**
   * Runs the schedule's runtime in steps of its stepping (one run when stepping is not
   * positive); only in the process that constructs.
   */
  public void runSimulation() {
    ScriptReader sr = getScriptReader();
    // Same guard as buildModel, so only the constructing process drives the run.
    if (!((ScriptReaderImpl) sr).needToConstruct() || mainNet == null)
      return;
    Schedule schedule = ((MiviviaPkg) model).environment.schedule;
    double runtime = schedule.runtime;
    // Runtime 1.0 with stepping 0.3 gives ceil(3.33) = 4 steps. The 1e-9 keeps a quotient just
    // above a whole number from adding an extra step. Runtime 0 with no stepping gives 0/0, and
    // (int) of NaN is 0, so nothing runs.
    double step = schedule.stepping > 0.0 ? schedule.stepping : runtime;
    int nsteps = (int) Math.ceil(runtime / step - 1e-9);
    println("Run simulation for " + runtime + " s in steps of " + step + " s");
    double done = 0.0;
    for (int i = 0; i < nsteps; i++) {
      // The last step is cut to what remains, 0.1 s in the example above.
      double dt = Math.min(step, runtime - done);
      sr.runSim(new Time(dt));
      done += dt;
      // Per-step time lines appear only in debug mode or when a Player is set.
      if (debug || Player != null)
        println("Time " + done);
    }
    println("Simulation done at " + done + " s");
  }

  /**
   * The population path of a reference to a population: the part after "elements.", e.g.
   * "pop1" or "sub1.pop1".
   */
  protected static String popPath(Ref ref) {
    String s = ref.getTargetName();
    int i = s.lastIndexOf("elements.");
    // 9 is the length of "elements.", so "models.p.networks.Net.elements.sub1.pop1" gives
    // "sub1.pop1". Without "elements.", only the last segment is kept.
    return i >= 0 ? s.substring(i + 9) : s.substring(s.lastIndexOf('.') + 1);
  }

  /** The probe of net that ref names ("....probes.<name>"), or null. */
  protected static ModuleProbe probe(Network net, Ref ref) {
    if (ref == null || ref.getTargetName() == null)
      return null;
    String s = ref.getTargetName();
    // Matched by the last name segment, and only among this network's probes.
    Object o = find(net.probes, s.substring(s.lastIndexOf('.') + 1));
    return o instanceof ModuleProbe ? (ModuleProbe) o : null;
  }

  protected Network subNetwork(SubNetwork sn) {
    Object o = lookup(sn.elementClass, "Network");
    if (!(o instanceof Network)) {
      println("GalnonorMiviViaLauncher : network " + sn.elementClass.getTargetName() + " of " + sn.getName() + " not found");
      return null;
    }
    return (Network) o;
  }

  /**
   * The object a reference names: through the namespace when there is one, else by walking the
   * model along the dotted key ("models.pkg1.networks.Net": field, element name, field, ...).
   */
  protected Object lookup(Ref ref, String type) {
    Object o = null;
    if (ns != null) {
      // References are grouped by type. A missing table or entry falls back to walking the model.
      Hashtable table = (Hashtable) ns.getReferences().get(type);
      if (table != null)
        o = table.get(ref.getTargetName());
    }
    if (o == null)
      o = resolve(model, ref.getTargetName());
    return o;
  }

  protected static Object resolve(Object o, String key) {
    if (key == null)
      return null;
    // Names containing a dot cannot be resolved this way.
    String[] parts = key.split("\\.");
    for (int i = 0; i < parts.length && o != null; i++) {
      if (o instanceof Collection)
        o = find((Collection) o, parts[i]);
      else {
        try {
          // getField sees only public fields. Any failure turns the result into null instead of
          // throwing.
          Field f = o.getClass().getField(parts[i]);
          o = f.get(o);
        } catch (Exception e) {
          o = null;
        }
      }
    }
    return o;
  }

  protected static Object find(Collection c, String name) {
    for (Iterator it = c.iterator(); it.hasNext();) {
      Object o = it.next();
      // The first element with that name wins, and elements that are not NamedObjects are skipped.
      if (o instanceof mivivia.core.NamedObject && name.equals(((mivivia.core.NamedObject) o).getName()))
        return o;
    }
    return null;
  }
}
