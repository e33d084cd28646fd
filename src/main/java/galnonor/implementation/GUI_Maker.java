/*
 * Base panel that gets the population tree from the kernel of a simulator, which must be an
 * XML_Reader. Subclasses look up a population by name through getPopulation. The static last holds
 * the most recently finished panel; each construction clears it first. The PlusMinusPanel methods
 * do nothing here.
 */
package galnonor.implementation;

import javax.swing.JPanel;

import galnonor.kernel.BasicKernel;
import galnonor.util.loaders.nmllauncher.XML_Reader;

import mivivia.sim.run.PlusMinusPanel;
import mivivia.sim.run.Simulator;

public class GUI_Maker extends JPanel implements PlusMinusPanel  {
	static GUI_Maker last = null;
	public static final void reset()
	{
		last = null;
	}
	public static final JPanel getLast()
	{
		return (JPanel)last;
	}
        
	PopulationTreeImpl myPopTree;
	
	
        protected BasicKernel kernel;
        
	/**
	 * Constructor - collects other components together
	 * @param sim Simulator
	 */
	public GUI_Maker(Simulator sim)
	{
		// When sim is null or any step throws, such as a failed cast, myPopTree stays null;
		// subclasses test this before building anything.
		this.reset();
                  Object o = null;
		myPopTree = null;
		try {
                        if (sim == null )
                        {
                            return;
                        }
                        XML_Reader xmlreader=(XML_Reader) sim;
                        kernel =(BasicKernel) xmlreader.getKernel();
			// The tree is requested with a null time.
			o = kernel.getPopulationTree(null);
		}
		catch (Exception ex) {
			System.out.println("Error GUI_Maker JAG");
			return;
		}
		this.myPopTree = (PopulationTreeImpl)o;
	}
        public final PopulationBuilderImpl  getPopulation(String name)
        {
               // Linear scan that skips nulls and non-builder nodes and returns the first
               // population whose name is exactly equal, or null. It needs myPopTree to be set.
               int size=this.myPopTree.nodes.size();
                
                for (int i=0;i<size;i++)
                    {
                        Object o=this.myPopTree.nodes.elementAt(i);
                       
                        if (o!=null && o instanceof PopulationBuilderImpl)
                                    {
                                        PopulationBuilderImpl myPopToDisplay =(PopulationBuilderImpl) o;
                                                 if (myPopToDisplay.getName().compareTo(name)==0)
                                                     return  myPopToDisplay;
                                                                                   
                                        
                                     }
                    }
                return null;
       }
        public void Close() {
	}

	public void Expand() {
	}

	public void Open() {
	}

	public void Reduce() {
	}

	public void Refresh() {
	}

}
