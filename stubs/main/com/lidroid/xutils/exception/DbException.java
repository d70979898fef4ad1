// A small replacement of the xUtils 2 library's DbException; only the members this app calls.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	public DbException(String msg) {
		super(msg);
	}
}
