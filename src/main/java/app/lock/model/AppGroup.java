/*
 * Mutable named and categorised group of labelled indexes; the items list is created lazily by
 * getItems, so reading the items field directly before that first call gives null.
 */
package app.lock.model;

import java.util.Vector;

public class AppGroup {
	public String category;

    public String name;

    public Vector<LabeledIndex> items;




	public void setCategory(String category){
		this.category = category;
	}


	public void setName(String name){
		this.name = name;
	}

        

public String getName(){
    return name;
}


	public Vector<LabeledIndex> getItems(){
    		if(items==null){
    			items = new Vector<LabeledIndex>();
    		}
    		return items;
    	}

	public String getCategory(){
		return category;
	}


    public void setCount(int count) {
        
    }
}
