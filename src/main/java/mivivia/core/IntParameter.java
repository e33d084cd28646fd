package mivivia.core;

/**
 * An integer parameter is required for many expressions, for example when defining the number of itterations in a loop, dimensions of a matrix, etc
 */
public class IntParameter extends Parameter {
    /** An integer variable. */
  public int value=0;

  /**
   * The value starts at zero whichever constructor is used.
   */
  public IntParameter(String n){
      super(n);
  }
  public IntParameter() { super(); }
}
