package com.system.edu.activity.recom.paper.upload;

/**
 * A file sent as text: its name and its Base64 content.
 */
public class FileBean {

	private String fileName;
	private String fileContent;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}
}
