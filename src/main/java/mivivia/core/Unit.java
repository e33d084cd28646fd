/*
 * Describes a physical unit as integer exponents of base quantities, plus a power of ten and a
 * suggested value range. The static helpers rebuild a fixed catalogue on every call: families such
 * as Gram, Volt or Molar, each a table from unit key to Unit. Lookups search that catalogue by key
 * and fall back to the dimensionless none unit or the None family when the key is absent.
 */
package mivivia.core;

import java.util.Enumeration;
import java.util.Hashtable;

public class Unit implements Nameable
{
  String name;
  // 1. The three basic quantities.
  public int M;	/* mass */
  public int L;	/* length */
  public int T;	/* time */
  /* 2. Electomagnetic units. */
  public int C;
  public int K;
  public int Navagadro;
  public int elec;
  // 3. Derived units
  /** power of ten relative to the SI unit */
  public int ten;
  double f;
  /** suggested min range */
  double rangeMin;
  /** suggested max range */
  double rangeMax;

  // Nameable Interface
  public String getName(){ return name; }
  public void   setName(String n) { name = n; }
 
  // constructor
  public Unit() {}

  /**
   * Arguments run M, L, T, C, K, navagadro, then ten before elec, so the ninth argument is the
   * decimal exponent and the tenth fills elec; min and max become the suggested range.
   */
  public Unit( String name, int M, int L, int T, int C, int K, int navagadro, int ten, int elec, double f, double min, double max)
  {
    this.setName(name);
    this.M = M;
    this.L = L;
    this.T = T;
    this.C = C;
    this.K = K;
    Navagadro = navagadro;
    this.ten = ten;
    this.elec = elec;
    this.f = f;
    this.rangeMin = min;
    this.rangeMax = max;
  }

  /**
   * Matches quantity by exact, case-sensitive name; only M, L, T, C, K, Navagadro and ten can be
   * set, and any other name, including elec, leaves the unit unchanged and prints a message.
   */
  public void setPower(String quantity,int power)
  {
	  if(quantity.equals("M")) M=power;
	  else if(quantity.equals("L")) L=power;
	  else if(quantity.equals("T")) T=power;
	  else if(quantity.equals("C")) C=power;
	  else if(quantity.equals("K")) K=power;
	  else if(quantity.equals("Navagadro")) Navagadro=power;
	  else if(quantity.equals("ten")) ten=power;
	  else System.out.println("ERROR - Unit: unknown quantity "+quantity);
  }

  /**
   * Builds new tables and Unit objects on each call, so callers can edit the result without
   * affecting later lookups. Inner-table keys are not always the Unit's own name: key Gram holds a
   * Unit named gram.
   */
  public static Hashtable<String,Hashtable<String,Unit>> getStandardUnits()
  {
    Hashtable<String,Hashtable<String,Unit>> u;
    Hashtable<String,Unit>                   gram;
    Hashtable<String,Unit>                   second;
    Hashtable<String,Unit>                   meter;
    Hashtable<String,Unit>                   volt;
    Hashtable<String,Unit>                   ampere;
    Hashtable<String,Unit>                   joule;
    Hashtable<String,Unit>                   molar;
    Hashtable<String,Unit>                   none;

    u = new Hashtable<String,Hashtable<String,Unit>>();

    gram   = new Hashtable<String,Unit>();
    second = new Hashtable<String,Unit>();
    meter  = new Hashtable<String,Unit>();
    volt   = new Hashtable<String,Unit>();
    ampere = new Hashtable<String,Unit>();
    joule  = new Hashtable<String,Unit>();
    molar  = new Hashtable<String,Unit>();
    none   = new Hashtable<String,Unit>();

    // Mass is based on kilograms, so gram has M=1 with ten=-3 and Kg has ten=0.
    gram.put("Gram",       new Unit("gram",      1,  0,  0,  0,  0, 0,  -3,  0,  0.0,    0.0,  1000.0));
    gram.put("Kg",         new Unit("Kg",        1,  0,  0,  0,  0, 0,   0,  0,  0.0,    0.0,  1000.0));

    second.put("Second",   new Unit("second",    0,  0,  1,  0,  0, 0,   0,  0,  0.0,    0.0, 36000.0));
    second.put("ms",       new Unit("ms",        0,  0,  1,  0,  0, 0,  -3,  0,  0.0,    0.0,  1000.0));

    meter.put("Meter",     new Unit("meter",     0,  1,  0,  0,  0, 0,   0,  0,  0.0,    0.0,  1000.0));
    meter.put("cm",        new Unit("cm",        0,  1,  0,  0,  0, 0,  -2,  0,  0.0,    0.0,   100.0));
    meter.put("mm",        new Unit("mm",        0,  1,  0,  0,  0, 0,  -3,  0,  0.0,    0.0,   100.0));
    meter.put("micron",    new Unit("micron",    0,  1,  0,  0,  0, 0,  -6,  0,  0.0,    0.0,  1000.0));

    volt.put("Volt",       new Unit("Volt",      1,  2, -2, -1,  0, 0,   0,  0,  0.0,
                                                                                -1000.0,  1000.0));
    volt.put("mV",         new Unit("mV",        1,  2, -2, -1,  0, 0,  -3,  0,  0.0,
                                                                                -1000.0,  1000.0));

    ampere.put("Ampere",   new Unit("Ampere",    0,  0, -1,  1,  0, 0,   0,  0,  0.0,    0.0,  1000.0));
    ampere.put("mA",       new Unit("mA",        0,  0, -1,  1,  0, 0,  -3,  0,  0.0,    0.0,  1000.0));
    ampere.put("nA",       new Unit("nA",        0,  0, -1,  1,  0, 0,  -9,  0,  0.0,    0.0,   100.0));
    ampere.put("pA",       new Unit("pA",        0,  0, -1,  1,  0, 0, -12,  0,  0.0,    0.0,   100.0));

    joule.put("Joule",     new Unit("Joule",     1,  2, -2,  0,  0, 0,   0,  0,  0.0,    0.0,  1000.0));

    // Molar and its scaled forms combine L=-3 with Navagadro=1; ten steps through 3, 0 and -3 from
    // Molar to mM to microM.
    molar.put("Molar",     new Unit("Molar",     0, -3,  0,  0,  0, 1,   3,  0,  0.0,    0.0,   100.0));
    molar.put("mM",        new Unit("mM",        0, -3,  0,  0,  0, 1,   0,  0,  0.0,    0.0,   100.0));
    molar.put("microM",    new Unit("microM",    0, -3,  0,  0,  0, 1,  -3,  0,  0.0,    0.0,   100.0));

    none.put("none",       new Unit("none",      0,  0,  0,  0,  0, 0,   0,  0,  0.0,    0.0,  1000.0));

    u.put("Gram",   gram);
    u.put("Second", second);
    u.put("Meter",  meter);
    u.put("Volt",   volt);
    u.put("Ampere", ampere);
    u.put("Joule",  joule);
    u.put("Molar",  molar);
    u.put("None",   none);

    return u;
  }

  /**
   * Searches every family by table key, not by Unit name, so Gram is found but gram is not. No
   * unit key appears in two families, so enumeration order does not change the result. An unknown
   * key returns the none unit.
   */
  public static Unit getStandardUnit(String name)
  {
    Hashtable<String,Hashtable<String,Unit>> units;
    Enumeration                              keys;
    String                                   key;
    Hashtable<String,Unit>                   u;

    units = getStandardUnits();

    keys = units.keys();
    while (keys.hasMoreElements()) {
      key = (String) keys.nextElement();
      u   = units.get(key);
      if (u.containsKey(name))
        return u.get(name);
    }

    return units.get("None").get("none");
  }

  /**
   * Family keys are Gram, Second, Meter, Volt, Ampere, Joule, Molar and None; any other family
   * yields null from Hashtable.get.
   */
  public static Hashtable<String,Unit> getStandardUnits(String family)
  {
    Hashtable<String,Hashtable<String,Unit>> units;

    units = getStandardUnits();

    return units.get(family);
  }

  /**
   * Returns the family key that holds the unit key, for example Volt for mV; an unknown key gives
   * None, the same family as the none fallback.
   */
  public static String getUnitFamily(String name)
  {
    Hashtable<String,Hashtable<String,Unit>> units;
    Enumeration                              keys;
    String                                   key;
    Hashtable<String,Unit>                   u;

    units = getStandardUnits();

    keys = units.keys();
    while (keys.hasMoreElements()) {
      key = (String) keys.nextElement();
      u   = units.get(key);
      if (u.containsKey(name))
        return key;
    }

    return new String("None");
  }

  public double getMinValue()
  {
    return rangeMin;
  }

  public double getMaxValue()
  {
    return rangeMax;
  }

}
