package selvimex;

/**
* Transform to Display network
*/
public class NetworkTransform{

  //Translation
  public double X=0.0;
  public double Y=0.0;
  //Zoom factor
  public double Zoom=1.0;

  /**
   * The defaults leave the view unchanged: no offset and a zoom of 1.
   */
  public NetworkTransform(){
   
   }
}
