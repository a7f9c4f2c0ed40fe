/*
 * Declares an empty class with no fields or methods.
 */
package com.hr.id.manager;

public class MainManager {
}
