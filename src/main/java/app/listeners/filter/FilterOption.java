/*
 * Serializable value holding one filter option's display name and its code, built empty or from
 * name and code.
 */
package app.listeners.filter;

import java.io.Serializable;

public class FilterOption implements Serializable {
    String name;
    String code;

    public String getCode() {
        return code;
    }
    public FilterOption() {
    }

    public FilterOption(String name, String code, boolean isChecked) {
        this.name = name;
        this.code = code;
    }
    public String getName(){
        return name;
    }
    public void setSelected(boolean value){
    }
}
