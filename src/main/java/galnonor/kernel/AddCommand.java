/*
 * Command that, when run against a kernel, registers obj under id and name through addRmt and
 * reports a fixed size of 100.
 */
package galnonor.kernel;

public class AddCommand extends CommandObj {
    String name;
    RmtApp obj;
    public final String getType() {return "Add Command"; }
    public AddCommand(int id, String name, RmtApp obj) {
	super(id);
	this.name = name;
	this.obj = obj;
    }
    public final void doit(SimKernel kernel) {
	kernel.addRmt(id, name, obj);
    }
    public int getSize() {
	return 100;
    }
}
