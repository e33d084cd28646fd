package galnonor.util.loaders.nmllauncher;

import java.net.MalformedURLException;
import java.net.URL;

/*
	SeqKernelParams class for sharing param types
        */

public class SeqKernelParams
{
public URL miviviaFile;

public SeqKernelParams()
{
  // Placeholder URL so that miviviaFile is never null; it is the last argument passed to the
  // kernel.
  try { miviviaFile = new URL("file:none"); }
  catch (MalformedURLException eurl) { System.out.println("SeqKernelParams Malformed URL " + eurl); }
}

}
