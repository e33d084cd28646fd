package galnonor.util.loaders.nmllauncher;

import java.util.List;
import java.util.Vector;

import galnonor.iface.Time;
import galnonor.kernel.Kernel;
import galnonor.mivivia.MiviviaSimulator;
import galnonor.util.BasicApp;

import mivivia.sim.run.Query;
import mivivia.sim.run.Simulator;
import mivivia.sim.state.ElementState;
import mivivia.sim.state.PopulationState;
import mivivia.util.Namespace;
import mivivia.util.MiviviaSys;
import mivivia.util.XMLIn;

/**
 * Wraps a MiviviaSimulator; the query, run and reset calls go to sim, while the model is loaded
 * and built through a GalnonorMiviViaLauncher.
 */
public final class XML_Reader implements Simulator {
  Simulator sim;
  /** instance of Galnonor as a library or utility */
  protected BasicApp ba;
  /** kernel is held by ba and this handle */
  protected static Kernel sk;     
  /** Read in from a file as this top level object */
  private Object model;
  String[] args;
  protected GalnonorMiviViaLauncher simlauncher;
  static boolean debug = false;
  boolean modelIsBuilt = false;

  //kernel params
  public SeqKernelParams kernelParams = new SeqKernelParams();

  public XML_Reader() {
      this.ba = new BasicApp();

      this.sim = (Simulator) new MiviviaSimulator( ba );
  }

  /** implement simulator method to return loaded top level model object,
      using the readers underlying data representation 
  */
  public final Object getModel() {
      return model;
  }
  
  /** Initialize the default kernel for Galnonor. */
  public final void initKernel( String args[] ) {
      // The kernel must exist before bootstrap, and later runSim and getKernel calls read sk.
      sk = ba.initKernel( args ); // set up kernel 
      ba.bootstrap(args);
  }

  /** This reader requires that command line parameters have been set */
  public final void setParameters( String[] args ) {
      this.args = args;  // set the command line parameters
  }

  /** implement simulator method to attach model object to reader get library to build (or
      represent) the model in its own underlying data and control structures.
  */
  public void launchSim( Object simdesc ) {
      launchSim( simdesc, null );
  }

  /** implement simulator method to attach model object to reader get library to build (or
      represent) the model in its own underlying data and control structures.
  */
  public void launchSim( Object model, Namespace namespace ) {
      this.simlauncher = new GalnonorMiviViaLauncher( this, model, namespace );
      // Load the proto types
      if ( debug ) System.out.println( "XML_Reader : Load prototypes" );
      simlauncher.loadPrototypes();
      // Build the model
      if ( debug ) System.out.println( "XML_Reader : Build model" );
      simlauncher.buildModel(); // create galnonor/mivivia objects
      if ( debug ) System.out.println( "XML_Reader : Run simulation" );
      simlauncher.runSimulation();
  }
  
  /**
   * The last argument is always taken as the MiviVia file; an empty args array throws
   * ArrayIndexOutOfBoundsException.
   */
  public void bootstrap( String args[] ) {
      ba.bootstrap( args );
      System.out.println( "======= Galnonor XML MiviVia Reader 1.2 July 2001 ======" );
      if ( debug ) System.out.println( "MiviVia Reader starting..." );
      if ( GalnonorMiviViaLauncher.Player != null )
          GalnonorMiviViaLauncher.Player.println( "Load XML file "
                                                + args[ args.length - 1 ] );
      model = XMLIn.loadXML( args[ args.length - 1 ] );
      // An unreadable file prints an error and returns without launching the simulation.
      if ( model == null ) {
          System.out.println(" GALNONOR MiviVia Reader : Error MiviVia file "
                             + args[ args.length - 1 ] + " not readable" );
          return;
      }
      Namespace ns = MiviviaSys.getNamespace( args[ args.length - 1] );
      if ( GalnonorMiviViaLauncher.Player != null )
          GalnonorMiviViaLauncher.Player.println( "" );
      this.launchSim( model, ns );
      System.out.println( "=== GALNONOR MiviVia Reader : done. Bye! ===" );
  }

  public void launch ( String[] args ) {
      if ( debug ) System.out.println( "=== GALNONOR -XML Reader as MiviVia Simulator Module === " );
      // Once buildModel has run, this only reruns the built model and skips kernel setup and
      // reloading.
      if ( modelIsBuilt && simlauncher != null ) {
          simlauncher.runSimulation();
      }
      else {
          this.initKernel( args ); // set up kernel 
          bootstrap( args );
      }
          // The kernel is destroyed on both paths, so a later run needs initKernel again.
          ba.destroyKernel();
          modelIsBuilt = false;
  }

  /**
   * Builds args from kernelParams only when setParameters has not supplied them.
   */
  String[] getParameters() {
      String[] args = this.args;
      int inc;
      if ( args == null )  {
	 // The subclasses are tested before SeqKernelParams, because every params object is a
	 // SeqKernelParams.
	 if ( kernelParams instanceof ThrKernelParams ) {
	    ThrKernelParams thrkernelParams = (ThrKernelParams)(kernelParams);
	    args = new String[3];
	    args[0] = "thr";
	    Integer itemp = new Integer( thrkernelParams.nThread );
	    args[1] = itemp.toString();
	    args[2] = thrkernelParams.miviviaFile.toString();
	 }
	 else if ( kernelParams instanceof RmiKernelParams ) {
	    RmiKernelParams rmikernelParams = (RmiKernelParams)(kernelParams);
	    inc = 0;
	    // Example with "-c": {"rmi","-c",server,user,"1","1",file}; with any other mode:
	    // {"rmi",server,user,"1","1",file}, and buildMode is not passed.
	    if ( rmikernelParams.buildMode.equals("-c") ) {
	       args = new String[7];
	       args[1] = rmikernelParams.buildMode;
	       inc = 1;
	    }
	    else
	       args = new String[6];
	    args[0] = "rmi";
	    args[1 + inc] = rmikernelParams.server;
	    args[2 + inc] = rmikernelParams.user;
	    Integer itemp = new Integer( rmikernelParams.nProcs );
	    args[3 + inc] = itemp.toString();
	    itemp = new Integer( rmikernelParams.nThread );
	    args[4 + inc] = itemp.toString();
	    args[5 + inc] = rmikernelParams.miviviaFile.toString();
	 }
	 else if ( kernelParams instanceof SeqKernelParams ) {
	    args = new String[2];
	    args[0] = "seq";
	    args[1] = kernelParams.miviviaFile.toString();
	 }
      }
      return args;
  }

  /**
   * implement simulator method to launch the simulation.
   */
  public void launch() {
      if ( debug ) System.out.println( "=== GALNONOR -XML Reader as MiviVia Simulator Module === " );
      String[] args = getParameters();
      sk = ba.initKernel( args ); // set up kernel 
      bootstrap( args );
      ba.destroyKernel();
      modelIsBuilt = false;
  }
      
  /**
   * Load and run a sim from the command line.
   */
  public static void main(String args[]) {
      if ( debug ) System.out.println( "=== GALNONOR - XML Reader as Application === " );
      XML_Reader ap = new XML_Reader();
      sk = ap.ba.initKernel( args ); // set up kernel 
      ap.bootstrap( args );
      if ( ap.ba.needToConstruct() ) ap.ba.destroyKernel();
  }

  public void initSim() {
      sim.initSim();
  }

  /**
   * implement simulator method to Build model.
   */
  public void buildModel( Object model, Namespace ns ) {
      // A null model means the model is loaded from the file named by the last parameter.
      if ( model == null ) {
          String[] args = getParameters();
          if ( GalnonorMiviViaLauncher.Player != null )
              GalnonorMiviViaLauncher.Player.println( "Initialize the kernel" );
          sk = ba.initKernel( args );
          ba.bootstrap( args );
          model = XMLIn.loadXML( args[ args.length - 1 ] );
          if ( debug ) System.out.println( "buildModel model " + model + " for param " + args[ args.length - 1 ] );
          if ( model == null ) {
              System.out.println(" GALNONOR MiviVia Reader : Error MiviVia file "
                                 + args[ args.length - 1 ] + " not readable" );
              return;
          }
          ns = MiviviaSys.getNamespace( args[ args.length - 1] );
      }
      this.model = model;
      
      this.simlauncher = new GalnonorMiviViaLauncher( this, model, ns );
      // Load the proto types
      simlauncher.loadPrototypes();
      // Build the model
      simlauncher.buildModel(); // create galnonor/mivivia objects
      // modelIsBuilt makes launch(String[]) rerun this model instead of loading it again.
      modelIsBuilt = true;
      // Needs sk to have been set by an initKernel call. The step is 1e-6.
      sk.runSim( new Time( 1e-6 ) );
  }

  /**
   * implement simulator method to advance the simulation by t.
   */
  public void runSim( double t ) {
      run( t );
  }

  public void run( double t ) {
      if ( debug ) System.out.println( "XML_Reader told to advance for " + t + " sim is " + sim );
      sim.runSim( t );
  }

  public void reset() {
      sim.reset();
  }

  public void terminate() {
      sim.terminate();
  }

  public Object queryElement( int e, String eq ) {
      return sim.queryElement( e, eq );
  }

  public Object queryElement( int e, Query q ) {
      return sim.queryElement( e, q );
  }

  public Vector queryPopulation( String p, String eq ) {
      return sim.queryPopulation( p, eq );
  }

  public List queryPopulation( String p, Query q ) {
      return sim.queryPopulation( p, q );
  }

  public int lookupElementID( String name ) {
      return sim.lookupElementID( name );
  }

  public ElementState lookupElement( String name ) {
      return sim.lookupElement( name );
  }

  /**
   * Ask for access by name to a population of mivivia elements
   */
  public PopulationState lookupPopulation( String name ) {
      return sim.lookupPopulation( name );
  }

  /**
   * Ask for access to the root population
   */
  public PopulationState getRootElement() {
      return sim.getRootElement();
  }

  public Kernel getKernel() {
      return sk;
  }
  
  public Object getReader() {
      return ba;
  }
}
