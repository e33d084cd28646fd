package galnonor.util;

import galnonor.implementation.ScriptReaderImpl;

/**
 * The script reader an application starts from: creates the kernel from its arguments
 * (initKernel), bootstraps, builds and runs through the ScriptReader calls.
 */
public class BasicApp extends ScriptReaderImpl {

    /**
     * Adds nothing to ScriptReaderImpl; applications start from this class.
     */
    public BasicApp()
    {
        super();
    }
}
