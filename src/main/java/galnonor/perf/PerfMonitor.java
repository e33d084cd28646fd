package galnonor.perf;

	// receives state-change events for registered entity states; monitors can be daisy-chained
	public interface PerfMonitor
	{
	/**
	 * register methods return indexes later passed to addEvent as estateId.
	 */
	public      int registerType(String typename,String values) ;
	public      int registerEntityState(String name,String typename) ;
	public      void resetEvents() ;
	public      void addEvent(int estateId,double t,String statename) ;
	public      void resetAll() ;
	public      void finished();
        public      void daisyChain(PerfMonitor next);
	}
