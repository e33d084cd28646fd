package mivivia.core;

/**
 * The package object of the core classes.
 */
public class Pkg extends Model {
    public Pkg() { super(); }

    public Pkg(String name) { super(name); }

    /**
     * @return all the class names of all the classes in this
     * package.
     */
    public static String[] getClassList() {
      // Names are unqualified and listed by hand, so a new class must be added here too.
      // SpecialModuleSet, Enum and the array types are not listed.
      String[] ret={
	  "DValue",
	  "DValueParameter",
	  "DoubleArray",
	  "Extension",
	  "GammaPDF",
	  "IntArray",
	  "IntParameter",
	  "List",
	  "Log",
	  "LogEntry",
	  "LoggedObject",
	  "Module",
	  "Model",
	  "ModuleRef",
	  "NamedObject",
	  "NormalPDF",
	  "Orientation",
	  "PDF",
	  "Parameter",
	  "PermanentSet",
	  "Pkg",
	  "RNG",
	  "RandomVariable",
	  "Ref",
	  "Set",
	  "SimpleParameter",
	  "StringArray",
	  "StringParameter",
	  "ToolInfo",
	  "TreeRef",
	  "UniformPDF",
	  "Unit",
      };
  // A new array is built on every call, so a caller that changes it does not affect later calls.
  return ret;
    }

}
