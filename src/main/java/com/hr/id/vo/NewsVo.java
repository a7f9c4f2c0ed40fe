/*
 * Holds a serializable item with a name, its content and addtime, each a String with plain
 * accessors.
 */
package com.hr.id.vo;

import java.io.Serializable;

//平台热点，addtime为毫秒数
public class NewsVo implements Serializable{

	private static final long serialVersionUID = 1L;
	private String name;
	private String content;
	/**
	 * addtime stays as text; TextdescTool.getFormatTime can turn such a millisecond string into a
	 * formatted date.
	 */
	private String addtime;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
