/*
 * Serializable holder of string fields for one list row, so an instance can be placed in a Bundle
 * or Intent extra. Prompt and note have setters but no getters, so this class stores those two
 * values without exposing them.
 */
package com.belrebex.hospital.shengzhong.database;

import java.io.Serializable;

public class ListItem implements Serializable
{
    private String id;
    private String label;
    private String detail;
    private String prompt;
	private String extra;
	private String note;
    
    public String getId()
    {
        return id;
    }
    public void setId(String id)
    {
        this.id = id;
    }
    public String getLabel()
    {
        return label;
    }
    public void setLabel(String label)
    {
        this.label = label;
    }
    public String getDetail()
    {
        return detail;
    }
    public void setDetail(String detail)
    {
        this.detail = detail;
    }
    public String getExtra()
    {
        return extra;
    }
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public void setPrompt(String prompt)
    {
        this.prompt = prompt;
    }
	public void setNote(String note) {
		this.note = note;
	}
}
