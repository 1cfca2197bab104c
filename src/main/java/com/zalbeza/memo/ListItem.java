/*
 * Extends Contact with six public fields that are assigned and read directly.
 */
package com.zalbeza.memo;

public class ListItem extends Contact{
	public String heading;
    public int id;
    public String datasc;
    public String content;
    public String dataal;
	public String dataord;
}
