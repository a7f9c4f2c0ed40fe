/*
 * Holds one picture path, litpic, in a serializable object with a plain getter and setter.
 */
package com.hr.id.vo;

import java.io.Serializable;

//融资认证图片
public class AttestationVo implements Serializable{

	private static final long serialVersionUID = 1L;
	private String litpic;

	public String getLitpic() {
		return litpic;
	}
	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}
}
