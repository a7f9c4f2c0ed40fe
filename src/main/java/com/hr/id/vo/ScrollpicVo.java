package com.hr.id.vo;

import java.io.Serializable;

//滚动广告
public class ScrollpicVo implements Serializable{

	private static final long serialVersionUID = 1L;
	private String id;
	private String pic;
	private String url;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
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
