/*
 * Pairs an entity state's name with the TypeParam that lists its possible states.
 */
package galnonor.perf;

	public final class EntityState {
		protected String name;
		protected TypeParam tp;
		 
		public EntityState(String name,TypeParam tp) {
			this.name=name;
			this.tp=tp;
			}
	
	public String getName() {return name;}
	public TypeParam getType() {return tp;}
}
