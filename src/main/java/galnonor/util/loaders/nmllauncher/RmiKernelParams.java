package galnonor.util.loaders.nmllauncher;

/*
	RmiKernelParams class for sharing param types
        */

public class RmiKernelParams extends SeqKernelParams
{
/**
 * With "-c", XML_Reader.getParameters inserts this flag as the second argument and the array grows
 * from 6 to 7.
 */
public String buildMode = new String("-c");
public String server = new String();
public String user = new String();
public int nProcs = 1;                  // number of processes
public int nThread = 1;                 // number of threads

}
