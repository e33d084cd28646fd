/*
 * Holds a type name and its state labels, split from a space-separated string, and maps between
 * label positions and label names.
 */
package galnonor.perf;

import java.util.StringTokenizer;

import galnonor.util.StringVector;

/* events of type type
Also provides label that can be translated from
index
*/
	public final class  TypeParam {
		String typename;
		protected StringVector labels;
		public TypeParam(String typename, String buff) {
                labels=new StringVector();
		// Runs of spaces give no empty labels, so "idle  busy" yields idle at 0 and busy at 1.
		StringTokenizer st=new StringTokenizer(buff," ");
		this.typename=typename;
		while(st.hasMoreTokens()) {
			labels.add(st.nextToken());
			}
			}
		
		public int getNumLabels() {return labels.size();}
		public String getLabel(int i) {return (String)labels.get(i);}
		public String getTypename() {return typename;}
		public int getIndex(String l) {return labels.find(l);}
	}
