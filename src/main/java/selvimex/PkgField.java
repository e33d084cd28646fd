/*
 * Holds a package name, field name and field type as strings.
 */
package selvimex;

class PkgField  {
  public String pkgName="";
  public String fieldName="";
  public String fieldType="";	

  PkgField(String p, String f, String t)
  { pkgName = p;
    fieldName =f;
    fieldType = t;
  }
}
