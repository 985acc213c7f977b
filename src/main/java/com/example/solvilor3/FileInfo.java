/*
 * Holds a File together with its display text name; implementing Serializable lets the pair be
 * written with Java serialization.
 */
package com.example.solvilor3;

import java.io.File;
import java.io.Serializable;

/**
 * 文件信息
 */
class FileInfo implements Serializable{

	/**
	 * 序列化版本号
	 */
	private static final long serialVersionUID = 1L;
	private String fileTextName;//文件名
	private File file;//文件
	public String getFileTextName() {
		return fileTextName;
	}
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public void setFileTextName(String fileTextName) {
		this.fileTextName = fileTextName;
	}
	

}
