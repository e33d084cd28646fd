/*
 * Holds a named population's layout box and neighbour list. It can write a Java class stub or push
 * its geometry to the editor Node attached to the population. Output writes Temp/<Name>.java with
 * one field per neighbour. display converts the top-left corner to a centre and copies the box
 * into the Node held in myPop.editorInfo.
 */
package selvimex;

import java.io.FileWriter;
import java.util.Vector;

import mivivia.core.NamedObject;

/**
* Node
*
* The transform is here, but in the Canvas
* a position or size change requires RE-Calc
* 
*/

public class NodePopulation {
	double X;	//This should be calculated on Canvas
	double Y;
	double Width;
	double Height;

	public Vector<NodePopulation> Neighbours = new Vector<NodePopulation>(1,1);

	String Name;
	NamedObject myPop=null;	

	public NodePopulation(String Name,NamedObject myPop) {
		this.Name=Name; 
		this.myPop=myPop;
	}

	public String getName() { return Name; }

	public void Output(){
  		try{
                        FileWriter fos=new FileWriter("Temp/" + getName()+ ".java");
                        String Buffer="package Temp;\n";
                        fos.write(Buffer);
                        Buffer= new String("public class "+Name +"{ \n");
                        fos.write(Buffer);
			
			NodePopulation NetworkComponentTreeNode; String NetworkComponentName;

			// Field names carry the index, so neighbour B at index 2 gives var_B_2, and repeated
			// neighbours stay distinct.
			for (int i=0;i<Neighbours.size();i++){
				NetworkComponentTreeNode = Neighbours.elementAt(i);
				NetworkComponentName = NetworkComponentTreeNode.getName();  

				Buffer= new String("public "+ NetworkComponentName+ " var_"+ NetworkComponentName+"_"+i + ";\n"); 
			  	fos.write(Buffer);
			}	
			Buffer= new String("}");
		        fos.write(Buffer);
			fos.close();
		}
		catch(Exception e){}
	}

	public void setX(double X) { this.X = X;}
	public void setY(double Y) { this.Y = Y;}
	public double getX() { return X; }
	public double getY() { return Y;}

	public void setHeight(double Height) { this.Height = Height;}
	public void setWidth(double Width) { this.Width = Width;}
	
	/**
	 * Requires myPop.editorInfo to hold a Node. X and Y are updated in place, so each call moves
	 * them by another half box; for example, X 10 with width 20 gives 20, then 30.
	 */
	public void display() {
	// Normalise to Centre Pixel
		X=X+(Width *0.5); Y=Y+(Height*0.5);
		((Node)myPop.editorInfo).cx=X; ((Node)myPop.editorInfo).cy=Y;
		((Node)myPop.editorInfo).xsize=Width; ((Node)myPop.editorInfo).ysize=Height; 
	}

}
