package galnonor.util.loaders.nmllauncher;

/*
	KernelParams class for sharing param types
        */

public class KernelParams
{

}
