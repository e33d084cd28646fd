package galnonor.util.loaders.nmllauncher;

/*
	KernelParams class for sharing param types
        */

public class ThrKernelParams extends SeqKernelParams
{
/**
 * This field is passed to the kernel as the second "thr" argument, e.g. {"thr","0",file}.
 */
public int nThread = 0;                 // number of threads

}
