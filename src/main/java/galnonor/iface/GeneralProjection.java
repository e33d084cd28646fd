package galnonor.iface;

/**
 * Projection between two named populations, wired by a source and a destination method.
 */
public interface GeneralProjection extends Projection {
	String getSrcPopName();

	String getDestPopName();

	SourceMethod getSrcMethod();

	/**
	 * Both methods are Serializable, so the projection can travel whole.
	 */
	DestMethod getDestMethod();
}
