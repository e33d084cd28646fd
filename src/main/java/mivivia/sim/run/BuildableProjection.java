package mivivia.sim.run;

/**
 * A projection that can be built from its source and destination methods.
 */
public interface BuildableProjection {
    /**
     * This returns mivivia.sim.run.SourceMethod, not the model class of that name.
     */
    SourceMethod getSourceMethod();

    DestMethod getDestMethod();
}
