/*
 * Mutable pair of an integer index and a text label, used as the item type of AppGroup lists.
 */
package app.lock.model;

public class LabeledIndex {

    public int index;
    public String label;


public int getIndex(){
    return index;
}

public String getLabel(){
    return label;
}


	public void setIndex(int index){
		this.index = index;
	}


	public void setLabel(String label){
		this.label = label;
	}



        public void setValue(String name1) {
        }
}
