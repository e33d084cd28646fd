package mivivia.sim.run;

/**
 * Something that answers a Query.
 */
public interface Queryable {
    Object query(Query q);
}
