/*
 * Declares an empty class with no fields or methods.
 */
package com.hr.id.vo;

public class UserInfoVo {
}
