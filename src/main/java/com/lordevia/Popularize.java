/*
 * Holds one promoted app's title, package id and publisher name, each starting as an empty string.
 * The feed parser fills them through the setters, and the menu's exit dialog reads them.
 */
package com.lordevia;

public class Popularize {
	private String _apptitle;
	private String _appid;
	private String _appmore;
	
	public Popularize()
	{
		super();
		this._apptitle = "";
		this._appid = "";
		this._appmore="";
	}
	public String getAppTitle(){
		return this._apptitle;
	}
	public String getAppID(){
		return this._appid;
	}
	public String getAppMore(){
		return this._appmore;
	}
	
	public void setAppTitle(String apptitle){
		this._apptitle=apptitle;
	}
	public void setAppID(String appid){
		this._appid=appid;
	}
	public void setAppMore(String appmore){
		this._appmore=appmore;
	}
	
}
