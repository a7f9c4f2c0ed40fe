/*
 * Holds a serializable pair of a picture address and a url, each a plain String field.
 */
package com.hr.id.vo;

import java.io.Serializable;

//滚动广告
public class ScrollpicVo implements Serializable{

	private static final long serialVersionUID = 1L;
	private String pic;
	private String url;

	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
