/*
 * Holds one floor table row: the floor value from column louceng and its name, filled in by
 * FloorDao through the setters.
 */
package com.belrebex.hospital.shengzhong.database;

public class FloorItem
{
    private String floor;
    private String name;
    
   
    public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
    
	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
}
