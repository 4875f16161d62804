/*
 * Holds one file part for a multipart upload; HttpUtil.postInfo reads the package-private fields
 * directly.
 */
package com.welvozo.shequ.util;

import java.io.File;

/**
 * 表单上传的一个文件：文件名、文件、表单字段名和类型，由 HttpUtil.postInfo 发送。
 */
public class FormFile {
	/** contentType 为 null 时使用的类型 */
	static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

	String mstrFileName;
	File mFile;
	String mstrParameterName;
	String mstrContentType;

	public FormFile(String strFileName, File file, String strParameterName, String strContentType) {
		mstrFileName = strFileName;
		mFile = file;
		mstrParameterName = strParameterName;
		// A null type falls back to the octet-stream default, so every part gets a Content-Type
		// line.
		mstrContentType = strContentType == null ? DEFAULT_CONTENT_TYPE : strContentType;
	}
}
