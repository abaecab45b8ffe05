/*
 * Version-check reply with version, name, url, instructions and coerce as strings beside
 * Response's status. Every field but coerce has a setter, so a caller can rewrite those after the
 * reply is read; coerce is text, not a boolean, and stays null unless filled reflectively.
 */
package com.dratetia.medicine.server.rs.reqresponse;

/**
 * 版本检查返回; coerce is "是" when the update is forced.
 */
public class VersionUpdateResponse extends Response {

	private static final long serialVersionUID = 1L;

	private String version;
	private String name;
	private String url;
	private String instructions;
	private String coerce;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public String getCoerce() {
		return coerce;
	}
}
