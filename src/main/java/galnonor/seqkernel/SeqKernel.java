package galnonor.seqkernel;

import galnonor.kernel.BasicKernel;

/**
 * Kernel running in one JVM on one processor, with a single simulation thread.
 */
public class SeqKernel extends BasicKernel {

    /**
     * All behaviour comes from BasicKernel; this class only names the sequential kernel.
     */
    public SeqKernel() {
        super();
    }
}
