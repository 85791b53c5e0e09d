/*
 * Interface that only redeclares toString, so any class can implement it.
 */
package com.ixdavo.info;

public interface Item {
	public String toString();
}
